/*
 * Static helpers to read or write a whole text file and to send an HTTP POST. The file readers
 * return null and the writers return false on failure instead of throwing; postData passes its
 * exceptions to the caller.
 */
package com.obvirio.liquidcinemasdk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class TextFileUtil {
    public String text;
    public boolean succeeded;

    public static String readFile(File file) {
        try {
            // readStream closes the stream opened here; a missing or unreadable file returns null.
            return readStream(new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }

    public static String readStream(InputStream in) {
        InputStreamReader is = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(is);
        // readLine strips line endings and each line gets '\n' added, so CRLF becomes LF and a
        // last line without a newline gains one; an empty stream gives "".
        StringBuilder sb = new StringBuilder();
        try {
            String read = reader.readLine();
            while(read != null) {
                sb.append(read);
                sb.append('\n');
                read = reader.readLine();
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                // Errors while closing are ignored and do not change the result.
                in.close();
                is.close();
                reader.close();
            } catch (Exception e) {
            }
        }
        return sb.toString();
    }

    public static boolean writeFile(File file, String content) {
        try {
            // FileOutputStream replaces any existing content. The text is encoded with the
            // platform default charset, the same one readStream uses to decode.
            return writeStream(new FileOutputStream(file), content);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean writeStream(OutputStream out, String content) {
        OutputStreamWriter os = new OutputStreamWriter(out);
        BufferedWriter writer = new BufferedWriter(os);
        boolean ret = true;
        try {
            writer.write(content);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        finally {
            try {
                // Closing the writer flushes its buffer into out before out itself is closed.
                writer.close();
                out.close();
            }
            catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Writes data as the request body. writeBytes keeps only the low byte of each char, so only
     * single-byte text is sent unchanged. An HTTP error status makes getInputStream throw an
     * IOException to the caller.
     */
    protected static void postData(String url, String data) throws Exception {

        // HTTP POST request
        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // add request header
        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", ConstantLc.USER_AGENT);
        con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

        // Send post request
        con.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(con.getOutputStream());
        wr.writeBytes(data);
        wr.flush();
        wr.close();

        // The response is read to the end and then discarded, which completes the request.
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();
    }
}
