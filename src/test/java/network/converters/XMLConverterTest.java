/*
 * Checks that the byte array and stream forms of marshal give the same bytes, that unmarshaling
 * from a stream restores an equal ConnectionID, and that truncated XML fails with
 * CannotConvertException.
 */
package network.converters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import network.exceptions.CannotConvertException;
import network.messages.ConnectionID;

public class XMLConverterTest {

	@Test
	public void byteAndStreamFormsAgreeAndMalformedXmlIsRefused() throws Exception {
		XMLConverter converter = new XMLConverter();
		ConnectionID id = new ConnectionID(3);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		converter.marshal(id, stream);
		assertArrayEquals(converter.marshal(id), stream.toByteArray());
		// Equality holds because ConnectionID compares and hashes by its id, here 3.
		assertEquals(id, converter.unmarshal(new ByteArrayInputStream(converter.marshal(id))));
		try {
			converter.unmarshal("<broken".getBytes("UTF-8"));
			fail("malformed XML was unmarshaled");
		} catch (CannotConvertException e) {
		}
	}
}
