/*
 * Converts objects to and from XML text with an XStream instance built on a DOM driver and allowed
 * to deserialize any type. The byte-array methods encode and decode that text as UTF-8 and wrap
 * failures in CannotConvertException, while the stream methods call XStream directly and let its
 * unchecked exceptions pass. Every conversion method is synchronized on the converter, so calls
 * never interleave on the shared XStream instance. Subclasses can add aliases and custom
 * converters, which change how later conversions name and handle types.
 */
package network.converters;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.AnyTypePermission;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import network.IConverter;
import network.exceptions.CannotConvertException;
import network.exceptions.IncompleteMessageException;

import tools.ILogger;
import tools.loggers.NilLogger;

/** Converter stub for use of XML marshal format. Currently uses XStream.
 * 
 * 
 */
public class XMLConverter implements IConverter {
    XStream xstream;
    /**
     * Used only by unmarshal(byte[]) to log the decoded text at debug level.
     */
    private ILogger logger;
    /**Creates Converter with a Null Logger*/
    public XMLConverter() {
        this(new NilLogger());
    }
    /**
     * @param logger
     *             Logger to use which defaultly is an NilLogger
     */
    public XMLConverter(ILogger logger) {
        this.logger=logger;
        
        xstream=new XStream(new DomDriver());
        xstream.addPermission(AnyTypePermission.ANY);
        // Sets the JVM-wide file.encoding property on every construction, so it affects the whole
        // process, not just this converter.
        System.setProperty("file.encoding",characterSet().displayName());
    }
    
    @Override
    public Charset characterSet() {
        return Charset.forName("UTF-8");
    }

    @Override
    public synchronized byte[] marshal(Object obj) throws CannotConvertException {
        String xml=xstream.toXML(obj);
        try {
            // Naming the charset as a string makes getBytes declare UnsupportedEncodingException,
            // though UTF-8 is a standard charset every Java platform supports.
            return xml.getBytes(characterSet().displayName());
        } catch (UnsupportedEncodingException e) {
            throw new CannotConvertException(e);
        }
    }
    @Override
    public synchronized Object unmarshal(byte[] data) throws IncompleteMessageException, CannotConvertException {    
        try {
            String str=new String(data,characterSet().displayName());
            logger.debug("Unpacking: \""+str+"\"");
            // Only StreamException and the encoding error are mapped; other XStream exceptions
            // propagate unchecked.
            return xstream.fromXML(str);
        } catch (StreamException e) {
            throw new CannotConvertException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CannotConvertException(e);
        }
    }
    @Override
    public synchronized void marshal(Object obj, OutputStream stream)  {
        xstream.toXML(obj, stream);
    }
    @Override
    public synchronized Object unmarshal(InputStream stream) {
        // Reads a single XML document from the stream and returns the object it describes.
        return xstream.fromXML(stream);
    }

    /** Allows user for Alias in the default XStream Object
     */
    protected void alias(String name, Class type) {
        xstream.alias(name, type);
    }

    /** Allows user to register a coverter in the default XStream Object
     */
    protected void registerConverter(Converter converter) {
        xstream.registerConverter(converter);        
    }
    
}
