/*
 * Converts objects to and from bytes with standard Java object serialization, either through an
 * in-memory byte array or directly on a caller's stream. The byte-array marshal rejects objects
 * that are not Serializable before writing; the stream form leaves that check to writeObject.
 * Class-not-found errors become CannotConvertException, while I/O failures are reported as
 * IncompleteMessageException on streams but as CannotConvertException on byte arrays.
 */
package network.converters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

import network.IConverter;
import network.exceptions.CannotConvertException;
import network.exceptions.IncompleteMessageException;

/** Standard Java Serialization converter. Marshaled objects MUST be Serializable
 * but no type checking on the UnMarshal is performed (according to normal
 * Java Serialization rules).
 * 
 * 
 */
public class JavaSerializationConverter implements IConverter {

    @Override
    public Charset characterSet() {
        // The platform default charset can differ between JVMs; the serialized bytes themselves do
        // not depend on it.
        return Charset.defaultCharset();
    }

    @Override
    public byte[] marshal(final Object obj) throws CannotConvertException {
        if (obj instanceof Serializable) {
            try {
                ByteArrayOutputStream bos=new ByteArrayOutputStream();
                ObjectOutputStream oos=new ObjectOutputStream(bos);
                oos.writeObject(obj);
                oos.flush();
                // Closing the object stream flushes its internal block buffer into bos, so
                // toByteArray afterwards sees the complete serialized form.
                oos.close();
                bos.close();
                
                return bos.toByteArray();
            } catch (IOException e) {
                throw new CannotConvertException(e);
            } 
        } else {
            throw new CannotConvertException("Object was not of type Serializable.");
        }
    }

    @Override
    public Object unmarshal(final byte[] data) throws CannotConvertException{
        try {
            ByteArrayInputStream inBytes=new ByteArrayInputStream(data);
            ObjectInputStream inObject=new ObjectInputStream(inBytes);
            // Only the first object is read; any trailing bytes in data are ignored.
            Object obj=inObject.readObject();
            inObject.close();
            inBytes.close();
            return obj;
        } catch (ClassNotFoundException e) {
            throw new CannotConvertException(e);
        } catch (IOException e) {
            throw new CannotConvertException(e);
        }
    }
    @Override
    public void marshal(Object obj, OutputStream stream) throws CannotConvertException {
        try {
            // Each call wraps the stream in a new ObjectOutputStream, which writes its own header,
            // so the reading side must build a new ObjectInputStream per message, as
            // unmarshal(InputStream) does.
            ObjectOutputStream objStream=new ObjectOutputStream(stream);
            objStream.writeObject(obj);
        } catch (IOException e) {
            throw new CannotConvertException(e);
        }
    }
    @Override
    public Object unmarshal(InputStream stream) throws IncompleteMessageException, CannotConvertException {
        try {
            // The constructor reads the stream header first, so end of stream or a broken header
            // shows up here as an IOException.
            ObjectInputStream objStream=new ObjectInputStream(stream);
            return objStream.readObject();
        } catch (IOException e) {
            throw new IncompleteMessageException(e);
        } catch (ClassNotFoundException e) {
            throw new CannotConvertException(e);
        }
    }
}
