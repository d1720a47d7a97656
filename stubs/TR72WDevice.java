// Stand-in for the TR-72W recorder, a device that can't be had here. Run it as
//   java stubs/TR72WDevice.java PORT READINGS_FILE
// It answers GET /B/crrntdata/cdata.txt on 127.0.0.1:PORT the way the recorder does: plain text in
// Shift_JIS with CRLF line ends, channel 1 (temperature) on the sixth line and channel 2
// (humidity) on the seventh, as name=value. READINGS_FILE holds one line, the temperature and the
// humidity (either may be ----), and is read anew on each request.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TR72WDevice {

  public static void main( String args[] ) throws Exception
  {
	Path readings = Paths.get(args[1]);
	HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
	server.createContext("/B/crrntdata/cdata.txt", ex -> {
		String ch[] = new String(Files.readAllBytes(readings), "Shift_JIS").trim().split("\\s+");
		String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
		String body = "[current]\r\nname=stand-in\r\ntime=" + now + "\r\nunit1=C\r\nunit2=%\r\n"
			+ "ch1=" + ch[0] + "\r\nch2=" + ch[1] + "\r\n";
		byte b[] = body.getBytes("Shift_JIS");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=Shift_JIS");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	});
	server.start();
	System.out.println("TR72WDevice stand-in on 127.0.0.1:" + args[0]);
  }
}
