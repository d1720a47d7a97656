/*
 * Starts the program's main once against an in-process HTTP server on a free loopback port, then
 * polls its static fields until the slider shows the expected reading. The handler builds its
 * reply from ch1 on every request, so a test can change the temperature while the program runs.
 * Each such test restores it in finally, because all tests share one running program.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs the program's own main against a recorder played by a few lines of HttpServer on 127.0.0.1.
public class TR72WTest {

	/**
	 * Volatile because the server's handler thread reads it while test threads write it.
	 */
	static volatile String ch1 = "23.8";
	static String ip;

	@BeforeClass
	public static void start() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/B/crrntdata/cdata.txt", ex -> {
			// Five filler lines put ch1 on the sixth line and ch2 on the seventh, where getdata
			// stops reading.
			byte b[] = ("a\r\nb\r\nc\r\nd\r\ne\r\nch1=" + ch1 + "\r\nch2=45.0\r\n").getBytes("Shift_JIS");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		ip = "127.0.0.1:" + server.getAddress().getPort();
		TR72W.main(new String[]{ ip });
	}

	// Waits up to ten seconds for the slider to show value on the range 0-max.
	static void awaitSlider(int value, int max) throws InterruptedException
	{
		// At most 100 sleeps of 100 ms. On timeout the asserts below report the values actually
		// shown.
		for( int i = 0; i < 100 && !(TR72W.flag == 1 && TR72W.sl.getValue() == value && TR72W.sl.getMaximum() == max); i++ )
			Thread.sleep(100);
		assertEquals(value, TR72W.sl.getValue());
		assertEquals(max, TR72W.sl.getMaximum());
	}

	@Test
	public void temperature() throws Exception
	{
		awaitSlider(23, 50);
		assertEquals(23.8, TR72W.ondo, 0);
		// A reading below zero is drawn as well, with no exception in paint.
		ch1 = "-5.3";
		try {
			// A reading of -5.3 is expected to show as 0 on the 0-50 range.
			awaitSlider(0, 50);
			assertEquals(-5.3, TR72W.ondo, 0);
			TR72W.mc.paint(new java.awt.image.BufferedImage(68, 50, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
		}
		finally {
			ch1 = "23.8";
		}
	}

	@Test
	public void humidity() throws Exception
	{
		TR72W.radio2.doClick();
		awaitSlider(45, 90);
		assertEquals(java.awt.Color.cyan, TR72W.sl.getForeground());
		TR72W.radio1.doClick();
		awaitSlider(23, 50);
	}

	@Test
	public void blink() throws Exception
	{
		// Right after the program's own timer has stepped it to 0, step it by hand.
		for( int i = 0; i < 40 && TR72W.ledflag == 0; i++ )
			Thread.sleep(10);
		for( int i = 0; i < 400 && TR72W.ledflag != 0; i++ )
			Thread.sleep(10);
		for( int expected : new int[]{ 1, 2, 0 } ) {
			new TR72W.blinkTask().run();
			assertEquals(expected, TR72W.ledflag);
		}
	}

	@Test
	public void noHost() throws Exception
	{
		File classes = new File(TR72W.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File dir = Files.createTempDirectory("tr72w").toFile(), out = new File(dir, "out.txt");
		// Run with no arguments, so the program must print the missing-IP message and exit with
		// status 1.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes.getPath(), "TR72W")
			.directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		try {
			assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		}
		finally {
			p.destroy();
		}
		assertEquals(1, p.exitValue());
		assertTrue(new String(Files.readAllBytes(out.toPath())).contains("Error(No Host IP Address)"));
	}

	@Test
	public void readErrorsGiveZero() throws Exception
	{
		// Binding and then closing gives a port with no listener, so the connection fails and
		// getdata returns 0.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		closed.close();
		assertEquals(0, UrlRead.getdata("127.0.0.1:" + closed.getLocalPort(), "T"), 0);
		// "----" makes parseDouble throw, which also gives 0.
		ch1 = "----";
		try {
			assertEquals(0, UrlRead.getdata(ip, "T"), 0);
		}
		finally {
			ch1 = "23.8";
		}
	}
}
