/*
 * Turns a Serializable object into Base64 text through Java object serialization and back.
 * deserialize reverses serialize when the same classes are present. Both print the stack trace and
 * return null on a caught failure.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Base64Serializer {

    public static String serialize(Serializable object) {
        String encoded = null;

        try {
            ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream1);
            objectOutputStream.writeObject(object);
            // Closing flushes the stream's buffered block data into the byte array, so the bytes
            // must be read only after this.
            objectOutputStream.close();

            encoded = new String(Base64.encodeToString(byteArrayOutputStream1.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }


        return encoded;
    }

    public static Serializable deserialize(String base64String) {
        // Base64.DEFAULT on both sides keeps decoding symmetric with serialize; malformed Base64
        // throws IllegalArgumentException here, outside the try.
        byte [] result = Base64.decode(base64String, Base64.DEFAULT);

        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(result));
            return (Serializable) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return null;
    }

}
