import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class UrlRead {

  // Reads the recorder's current data. Its sixth line holds channel 1 (temperature, for "T"), its
  // seventh channel 2 (humidity, for "H"), each as name=value. Any failure (no answer, a "----"
  // channel, a short reply) is printed and gives 0, so run() polls on.
  public static double getdata( String ip, String s )
  {
	double data = 0;

	try {
		URL url = new URL("http://" + ip + "/B/crrntdata/cdata.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "Shift_JIS"));
		String line = null;
		// Any s other than "T" reads the seventh line, channel 2.
		int lines = s.equals("T") ? 6 : 7;
		for( int i = 0; i < lines; i++ )
			line = reader.readLine();
		reader.close();
		// With no "=" on the line, indexOf gives -1 and the whole line is parsed.
		data = Double.parseDouble(line.substring(line.indexOf("=") + 1));
	}
	catch (Exception e) {
		e.printStackTrace();
	}

	return data;
  }
}
