/*
 * Holds a cape's serial number and one PropertyVar slot per registered PropertyVarType, and sends
 * them through a Netty ByteBuf. The static varTypes list is the shared registry, and its order
 * fixes both the slot order and the order of records on the wire. The array is sized when the
 * object is built, so types must be registered before any CapeProperty is created. Values are
 * encoded with Java object serialization, and reading accepts only classes reachable from the
 * registered default values.
 */
package net.elmevan.achievcapes.cape.property;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.var.PropertyVar;
import net.elmevan.achievcapes.cape.property.var.PropertyVarType;

import org.apache.commons.lang3.SerializationException;

public class CapeProperty<C extends ICape> {

	/**
	 * -1 means no cape; hasCape tests for it.
	 */
	private long capeSerialNumber;

	private PropertyVar<?>[] vars;

	private CapePropertySerializer<C> serializer;

	public CapeProperty(C cape) {
		this.setCapeSerialNumberByCape(cape);
		serializer = new CapePropertySerializer<C>(this);
		final int varCount = CapePropertySerializer.getAllCapePropertyVarTypes().size();
		// Sized once; a type registered later gets no slot here, and a lookup by its name throws.
		vars = new PropertyVar<?>[varCount];

		for (int i = 0; i < varCount; i++) {
			PropertyVarType<?> type = CapePropertySerializer.varTypes.get(i);
			// Each slot starts with its type's name and default value.
			vars[i] = new PropertyVar<Object>(type.getName(), type.getDefaultVar());
		}
	}

	public CapeProperty(Supplier<C> cape) {
		this(cape.get());
	}
	
	/**
	 * Used by read, which takes the serial number from the buffer.
	 */
	public CapeProperty(long capeSerialNumber) {
		
		this.setCapeSerialNumber(capeSerialNumber);
		serializer = new CapePropertySerializer<C>(this);
		final int varCount = CapePropertySerializer.getAllCapePropertyVarTypes().size();
		vars = new PropertyVar<?>[varCount];
		
		for (int i = 0; i < varCount; i++) {
			PropertyVarType<?> type = CapePropertySerializer.varTypes.get(i);
			vars[i] = new PropertyVar<Object>(type.getName(), type.getDefaultVar());
		}
		
	}
	
	/**
	 * Replaces every slot with a matching name, so duplicate names are all set; no type check is
	 * made on varValue; throws when no slot matches; returns this for chaining.
	 */
	public CapeProperty<C> varByName(String name, Object varValue) {

		boolean found = false;

		for (int i = 0; i < vars.length; i++)
			if (vars[i].getName().equals(name)) {
				vars[i] = new PropertyVar<Object>(name, varValue);
				found = true;
			}

		if (!found)
			throw new IllegalStateException("Can't find PropertyVar by following name " + name);

		return this;
	}

	public CapeProperty<C> varByName(PropertyVar<?> var) {
		boolean found = false;

		for (int i = 0; i < vars.length; i++)
			if (vars[i].getName().equals(var.getName())) {
				vars[i] = var;
				found = true;
			}

		if (!found)
			throw new IllegalStateException("Can't find PropertyVar by following name " + var.getName());

		return this;
	}
	
	public CapePropertySerializer<C> getSerializer() {
		return serializer;
	}

	/**
	 * Returns the first slot with that name.
	 */
	public PropertyVar<?> varByName(String name) {

		for (PropertyVar<?> var : vars)
			if (var.getName().equals(name))
				return var;

		throw new IllegalStateException("Can't find PropertyVar by following name " + name);
	}

	public CapeProperty<C> setCapeSerialNumber(long capeSerialNumber) {
		this.capeSerialNumber = capeSerialNumber;
		return this;
	}

	public CapeProperty<C> setCapeSerialNumberByCape(C cape) {
		// A null cape gives -1, so hasCape() is false.
		this.capeSerialNumber = cape==null ? -1 : cape.getSerialNumber();
		return this;
	}
	
	public CapeProperty<C> setCapeSerialNumberByCape(Supplier<C> cape) {
		return this.setCapeSerialNumberByCape(cape.get());
	}

	public long getCapeSerialNumber() {
		return capeSerialNumber;
	}
	
	public boolean hasCape() {
		return capeSerialNumber != -1;
	}

	public static class CapePropertySerializer<T extends ICape> {

		/**
		 * Static and shared by every CapeProperty in the JVM; list index equals slot index.
		 */
		private static ArrayList<PropertyVarType<?>> varTypes = new ArrayList<PropertyVarType<?>>();

		private CapeProperty<T> property;

		public static Collection<PropertyVarType<?>> getAllCapePropertyVarTypes() {
			return varTypes;
		}

		/**
		 * Duplicates are detected through PropertyVarType.equals and give false; a log line is
		 * written only after a successful add.
		 */
		public static boolean addCapePropertyVarType(PropertyVarType<?> varType) {
			if (!varTypes.contains(varType)) {
				boolean state = varTypes.add(varType);
				if(state) AchievementCapes.logger.info(String.format("Succesfully added PropertyVarType for capes [\"%s\"]", varType.getName()));
				return state;
			}
			return false;
		}

		private CapePropertySerializer(CapeProperty<T> property) {
			this.property = property;
		}

		/**
		 * Wire format is a long serial number, then one record per registered type: UTF-8 name,
		 * int byte length, serialized value bytes. With two types that is one long followed by two
		 * records.
		 */
		public synchronized void write(ByteBuf buffer) {

			buffer.writeLong(property.getCapeSerialNumber());

			for (PropertyVarType<?> type : getAllCapePropertyVarTypes()) {
				PropertyVar<?> var = property.varByName(type.getName());
				ByteBufUtils.writeUTF8String(buffer, var.getName());
				byte[] buf = serialize(var);
				buffer.writeInt(buf.length);
				buffer.writeBytes(buf);
			}

		}

		/**
		 * Reads exactly as many records as types are registered locally, so both ends need the
		 * same registry; slots are matched by the name in each record, and an unknown name throws.
		 */
		public static synchronized <T extends ICape> CapeProperty<T> read(ByteBuf buffer) {

			CapeProperty<T> property = new CapeProperty<T>(buffer.readLong());

			for (int i = 0; i < getAllCapePropertyVarTypes().size(); i++) {
				String name = ByteBufUtils.readUTF8String(buffer);
				// readBytes(int) returns a new buffer and advances the source, which is why it is
				// released after copying.
				ByteBuf readedBuf = buffer.readBytes(buffer.readInt());
				byte[] buf = new byte[readedBuf.readableBytes()];
				// getBytes copies without moving this buffer's reader index.
				readedBuf.getBytes(readedBuf.readerIndex(), buf);
				readedBuf.release();
				Object obj = deserialize(buf);
				PropertyVar<?> var = new PropertyVar<Object>(name, obj);
				property.varByName(var);
			}

			return property;
		}

		/**
		 * Only the value is encoded here; the name travels separately as a UTF-8 string.
		 */
		private byte[] serialize(PropertyVar<?> var) {

			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(var.getValue());
				oos.flush();
				return baos.toByteArray();
			}catch(SerializationException se) {
				se.printStackTrace();
				return null;
			}catch(IOException ioe) {
				ioe.printStackTrace();
				return null;
			}

		}

		/**
		 * On a rejected class, an unknown class or a stream error, the exception is printed and
		 * null is returned.
		 */
		private static Object deserialize(byte[] buffer) {

			try {
				// Rebuilt on every call, so it follows the registry's current contents.
				final Set<String> permitted = getPermittedClassNames();
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
				ObjectInputStream ois = new ObjectInputStream(bais) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// resolveClass is called for each class descriptor in the stream, so
						// nested field and superclass types must also be in the permitted set.
						if (!permitted.contains(desc.getName()))
							throw new InvalidClassException(desc.getName(), "Unexpected property value type");
						return super.resolveClass(desc);
					}
				};
				Object obj = ois.readObject();
				ois.close();
				return obj;
			}catch(ClassNotFoundException cnfe) {
				cnfe.printStackTrace();
				return null;
			}catch(IOException ioe) {
				ioe.printStackTrace();
				return null;
			}

		}

		/**
		 * A type with a null default adds no names. Example: an Integer default yields
		 * java.lang.Integer, then java.lang.Number and java.lang.Object from the superclass chain;
		 * the int field is primitive and is skipped.
		 */
		private static Set<String> getPermittedClassNames() {
			Set<String> names = new HashSet<String>();
			for (PropertyVarType<?> type : varTypes) {
				Object defaultVar = type.getDefaultVar();
				if (defaultVar != null)
					collectClassNames(defaultVar.getClass(), names);
			}
			return names;
		}

		private static void collectClassNames(Class<?> cls, Set<String> names) {
			// Stops at null, at a primitive, or when names.add returns false because the name was
			// already seen, which also ends cycles between classes.
			while (cls != null && !cls.isPrimitive() && names.add(cls.getName())) {
				if (cls.isArray()) {
					// For an array the component type is walked; the loop then moves on to the
					// array's superclass.
					collectClassNames(cls.getComponentType(), names);
				} else {
					// lookup returns null for classes that are not Serializable, so their fields
					// are not walked.
					ObjectStreamClass osc = ObjectStreamClass.lookup(cls);
					if (osc != null)
						for (ObjectStreamField field : osc.getFields())
							collectClassNames(field.getType(), names);
				}
				// Moves up the superclass chain until it runs out or reaches a name already seen.
				cls = cls.getSuperclass();
			}
		}

	}

}
