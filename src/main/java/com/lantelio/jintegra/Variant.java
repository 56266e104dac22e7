package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A VARIANT on the wire: its type tag and value, and the one-dimensional
 * SAFEARRAYs it can hold. Java values map to the VARIANT types by their class.
 */
final class Variant {

    private String name;
    private int vt;
    private Object value;

    Variant(String name) {
        this.name = name;
    }

    /**
     * A VARIANT of the type; VT_VARIANT takes the type of the Java value.
     */
    Variant(String name, int vt, Object value) {
        this.name = name;
        this.vt = vt == 12 ? typeOf(value) : vt;
        this.value = vt == 12 && value instanceof Variant ? ((Variant) value).value : value;
    }

    int getVT() {
        return vt;
    }

    Object getVARIANT() {
        return value;
    }

    static int typeOf(Object value) {
        if (value == null) return 0;
        if (value instanceof Variant) return ((Variant) value).vt;
        if (value instanceof Boolean) return 11;
        if (value instanceof Byte) return 17;
        if (value instanceof Short) return 2;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 20;
        if (value instanceof Float) return 4;
        if (value instanceof Double) return 5;
        if (value instanceof Character) return 18;
        if (value instanceof String) return 8;
        if (value instanceof Date) return 7;
        if (value instanceof BigDecimal) return 14;
        if (value.getClass().isArray()) return 0x2000 | elementType(value.getClass().getComponentType());
        return 9;
    }

    private static int elementType(Class type) {
        if (type == Boolean.TYPE) return 11;
        if (type == Byte.TYPE) return 17;
        if (type == Short.TYPE) return 2;
        if (type == Integer.TYPE) return 3;
        if (type == Long.TYPE) return 20;
        if (type == Float.TYPE) return 4;
        if (type == Double.TYPE) return 5;
        if (type == Character.TYPE) return 18;
        if (type == String.class) return 8;
        if (type == Date.class) return 7;
        return 12;
    }

    static void writeEmpty(NDRWriter out) throws IOException {
        new Variant(null, 0, null).write(out);
    }

    /**
     * Writes the wireVARIANT: its size in 8-byte units, the type, the
     * discriminant and the value.
     */
    void write(NDRWriter out) throws IOException {
        NDRWriter arm = out.cloneStream();
        arm.setOffset(4);
        writeValue(arm, vt, value);
        byte[] bytes = arm.toByteArray();
        out.writePadding(8);
        out.writeLongField((20 + bytes.length + 7) / 8, null, null);
        out.writeLongField(0L, null, null);
        out.writeShortField(vt, null, null);
        out.writeShortField(0, null, null);
        out.writeShortField(0, null, null);
        out.writeShortField(0, null, null);
        out.writeLongField(vt, null, null);
        out.writeBytes(bytes, 0, bytes.length, name);
    }

    private void writeValue(NDRWriter out, int type, Object v) throws IOException {
        if ((type & 0x2000) != 0) {
            writeArray(out, name, type, v);
            return;
        }
        switch (type & ~0x4000) {
            case 0:
            case 1:
                return;
            case 16:
            case 17:
                out.writeOctet(((Number) v).intValue(), null, null);
                return;
            case 2:
            case 18:
                out.writeShortField(v instanceof Character ? ((Character) v).charValue() : ((Number) v).intValue(), null, null);
                return;
            case 11:
                out.writeShortField(((Boolean) v).booleanValue() ? 0xFFFF : 0, null, null);
                return;
            case 3:
            case 10:
            case 19:
            case 22:
            case 23:
                out.writeLongField(((Number) v).longValue(), null, null);
                return;
            case 4:
                out.writeFloatField(((Number) v).floatValue(), null, null);
                return;
            case 5:
                out.writeDoubleField(((Number) v).doubleValue(), null, null);
                return;
            case 7:
                out.writeDate((Date) v, name);
                return;
            case 6:
            case 20:
            case 21:
                out.writeAlignedHyperField(((Number) v).longValue(), null, null);
                return;
            case 14:
                out.writeDecimal((BigDecimal) v, name);
                return;
            case 8:
                out.writeReferentId(null, null);
                out.writeBstr((String) v, name);
                return;
            case 9:
            case 13:
                if (v == null) {
                    out.writeLongField(0L, null, null);
                    return;
                }
                out.writeReferentId(null, null);
                writeObject(out, type & ~0x4000, v);
                return;
            case 12:
                out.writeReferentId(null, null);
                new Variant(name, 12, v).write(out);
                return;
            default:
                throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, name, Integer.toString(type)));
        }
    }

    void read(NdrInputReader in) throws IOException {
        in.align(8);
        in.readUnsignedInt(null, null);
        in.readUnsignedInt(null, null);
        vt = in.readUnsignedShort(null, null);
        in.readUnsignedShort(null, null);
        in.readUnsignedShort(null, null);
        in.readUnsignedShort(null, null);
        in.readUnsignedInt(null, null);
        value = readValue(in, vt);
    }

    private Object readValue(NdrInputReader in, int type) throws IOException {
        if ((type & 0x2000) != 0) {
            return in.readUnsignedInt(null, null) == 0 ? null : readArray(in, type);
        }
        switch (type & ~0x4000) {
            case 0:
            case 1:
                return null;
            case 16:
            case 17:
                return new Byte((byte) in.readUnsignedByte(null, null));
            case 2:
                return new Short(in.readShort(null, null));
            case 18:
                return new Character((char) in.readUnsignedShort(null, null));
            case 11:
                return Boolean.valueOf(in.readShort(null, null) != 0);
            case 3:
            case 22:
                return new Integer(in.readInt(null, null));
            case 10:
            case 19:
            case 23:
                return new Long(in.readUnsignedInt(null, null));
            case 4:
                return new Float(in.readFloatLogged(null, null));
            case 5:
                return new Double(in.readDouble(null, null));
            case 7:
                return in.readDate(name);
            case 6:
            case 20:
            case 21:
                return new Long(in.readAlignedLong(null, null));
            case 14:
                return in.readDecimal(name);
            case 8:
                return in.readUnsignedInt(null, null) == 0 ? null : in.readCountedString(name);
            case 9:
            case 13: {
                if (in.readUnsignedInt(null, null) == 0) {
                    return null;
                }
                return readObject(in);
            }
            case 12: {
                if (in.readUnsignedInt(null, null) == 0) {
                    return null;
                }
                Variant inner = new Variant(name);
                inner.read(in);
                return inner.value;
            }
            default:
                throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, name, Integer.toString(type)));
        }
    }

    // Marshals the object as an IDispatch (VT_DISPATCH) or IUnknown OBJREF.
    private static void writeObject(NDRWriter out, int type, Object v) throws IOException {
        Uuid iid = type == 9 ? InterfaceRegistry.IID_IDISPATCH : InterfaceRegistry.IID_IUNKNOWN;
        ObjectExporter.marshalObject(v, iid, null).write(out, iid, false);
    }

    // Reads an OBJREF: the local object it names, else a proxy that calls it.
    private static Object readObject(NdrInputReader in) throws IOException {
        StdObjRef ref = new StdObjRef(false, in);
        Object local = ObjectExporter.getObject(ref);
        return local != null ? local : InterfaceDesc.createProxy(ref, ref.iid);
    }

    /**
     * Writes the array held as a SAFEARRAY pointer.
     */
    void writeArray(NDRWriter out, String arrayName) throws IOException {
        writeArray(out, arrayName, vt, value);
    }

    private void writeArray(NDRWriter out, String arrayName, int type, Object array) throws IOException {
        if (array == null) {
            out.writeLongField(0L, null, null);
            return;
        }
        out.writeReferentId(null, null);
        new Variant(arrayName, type, array).writeArrayBody(out, arrayName);
    }

    /**
     * Writes the wireSAFEARRAY of one dimension: its header, the
     * SAFEARRAYUNION arm of the elements' type, the bound, then the elements.
     */
    void writeArrayBody(NDRWriter out, String arrayName) throws IOException {
        int element = vt & ~0x2000;
        int arm = armOf(element);
        int count = Array.getLength(value);
        out.writeLongField(1L, null, null);
        out.writeShortField(1, null, null);
        out.writeShortField(0, null, null);
        out.writeLongField(sizeOf(element), null, null);
        out.writeLongField(0L, null, null);
        out.writeLongField(arm, null, null);
        out.writeLongField(count, null, null);
        out.writeReferentId(null, null);
        out.writeLongField(count, null, null);
        out.writeLongField(0L, null, null);
        out.writeLongField(count, null, null);
        for (int i = 0; i < count; i++) {
            Object v = Array.get(value, i);
            if (arm == 12) {
                out.writeReferentId(null, null);
            }
            else if (arm == 8 || arm == 9 || arm == 13) {
                if (v == null) {
                    out.writeLongField(0L, null, null);
                }
                else {
                    out.writeReferentId(null, null);
                }
            }
            else {
                writeValue(out, element, v);
            }
        }
        for (int i = 0; i < count; i++) {
            Object v = Array.get(value, i);
            if (arm == 12) {
                new Variant(arrayName, 12, v).write(out);
            }
            else if (arm == 8 && v != null) {
                out.writeBstr((String) v, arrayName);
            }
            else if ((arm == 9 || arm == 13) && v != null) {
                writeObject(out, arm, v);
            }
        }
    }

    /**
     * Reads a wireSAFEARRAY of one dimension, its pointer already read, into a Java array.
     */
    Object readArray(NdrInputReader in, int type) throws IOException {
        int element = type & ~0x6000;
        in.readUnsignedInt(null, null);
        in.readUnsignedShort(null, null);
        in.readUnsignedShort(null, null);
        in.readUnsignedInt(null, null);
        in.readUnsignedInt(null, null);
        int arm = (int) in.readUnsignedInt(null, null);
        int count = (int) in.readUnsignedInt(null, null);
        in.readUnsignedInt(null, null);
        in.readUnsignedInt(null, null);
        in.readUnsignedInt(null, null);
        if (count < 0 || count > in.available()) {
            throw new IOException(ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, name, Integer.toString(type)));
        }
        in.readUnsignedInt(null, null);
        Object[] values = new Object[count];
        boolean[] present = new boolean[count];
        for (int i = 0; i < count; i++) {
            if (arm == 8 || arm == 9 || arm == 12 || arm == 13) {
                present[i] = in.readUnsignedInt(null, null) != 0;
            }
            else {
                values[i] = readValue(in, element);
            }
        }
        for (int i = 0; i < count; i++) {
            if (!present[i]) {
                continue;
            }
            if (arm == 12) {
                Variant v = new Variant(name);
                v.read(in);
                values[i] = v.value;
            }
            else if (arm == 8) {
                values[i] = in.readCountedString(name);
            }
            else {
                values[i] = readObject(in);
            }
        }
        value = values;
        vt = 0x2000 | element;
        return values;
    }

    /**
     * Copies an array into a new array of the component type, element by element.
     */
    static Object coerceArray(Object array, Class componentType) {
        int length = Array.getLength(array);
        Object result = Array.newInstance(componentType, length);
        for (int i = 0; i < length; i++) {
            Object v = Array.get(array, i);
            if (componentType.isArray() && v != null && v.getClass().isArray()) {
                v = coerceArray(v, componentType.getComponentType());
            }
            Array.set(result, i, v);
        }
        return result;
    }

    private static int armOf(int element) {
        switch (element) {
            case 8:
            case 9:
            case 12:
            case 13:
                return element;
            case 16:
            case 17:
                return 16;
            case 2:
            case 11:
            case 18:
                return 2;
            case 6:
            case 20:
            case 21:
                return 20;
            case 5:
            case 7:
                return 20;
            default:
                return 3;
        }
    }

    private static int sizeOf(int element) {
        switch (armOf(element)) {
            case 16:
                return 1;
            case 2:
                return 2;
            case 20:
                return 8;
            case 12:
                return 16;
            default:
                return 4;
        }
    }
}
