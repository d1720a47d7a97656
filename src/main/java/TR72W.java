/*
 * Shows a reading fetched over and over in a small Swing window, as a slider position and as a row
 * of digit images. The host address comes from the first program argument or, failing that, from
 * the first line of hostip.dat, which the constructor reads; main then starts a daemon timer and a
 * worker thread. The worker calls UrlRead.getdata with that host and the mode string s, stores the
 * result in the shared statics ondo and current, updates the slider on the event thread and
 * repaints DigCanvas. The radio buttons set s to "T" or "H", and the timer cycles ledflag, which
 * DigCanvas reads to blink the decimal point.
 */
import java.awt.AlphaComposite;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

public class TR72W implements Runnable {

	/**
	 * These offsets are added to the frame size when the base image is scaled, so with a 100 by
	 * 328 frame the image is drawn at 92 by 300.
	 */
	public static int WinOffsetX = -8;
	public static int WinOffsetY = -28;

	/**
	 * ondo and current are written by the worker thread and read by the painting code and the
	 * slider update, hence volatile.
	 */
	public static volatile double ondo = 0;
	public static volatile double current;
	public static JSlider sl;	
	/**
	 * Stays 0 until the worker finishes its first fetch and sleep, so DigCanvas draws no digits
	 * before then; nothing sets it back to 0.
	 */
	public static volatile int flag = 0;
	/**
	 * Cycles through 0, 1 and 2, moving once per timer tick; DigCanvas shows the lit decimal point
	 * only when it is 2.
	 */
	public static volatile int ledflag = 0;
	public static int timer;
	/**
	 * Created during class initialization, so its constructor has already started loading the
	 * digit images before any window is built.
	 */
	public static DigCanvas mc = new DigCanvas(68, 50);

	public static JRadioButton radio1;
	public static JRadioButton radio2;
   	public static PushButton button1 = new PushButton();  
   	public static PushButton button2 = new PushButton();  

	/**
	 * Mode sent with each fetch; the radio listener writes it on the event thread and the worker
	 * reads it, hence volatile. It starts as "T" to match radio1 being selected at first.
	 */
	public static volatile String s = "T";

	public static int slmax = 50;

	public static String ip;
	public static String fip = "";

	int WxSize=100;
	int WySize=328;


  public TR72W() 
  {

	try {
		// Only the first line is used; if the file is missing, the exception is printed and fip
		// stays empty, so main then needs a program argument.
		FileInputStream fis = new FileInputStream("hostip.dat");
		InputStreamReader ir = new InputStreamReader(fis);
		BufferedReader reader = new BufferedReader(ir);
		fip = reader.readLine();
		fis.close();
	}
	catch (Exception e) {
		e.printStackTrace();
	}


	// Window
	final JFrame frame = new JFrame("TR72W");
	frame.setContentPane(new ImageComponent(this));
	// "関閉じる"の押下によりアプリケーションを終了
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	// Slider
	sl = new JSlider(JSlider.VERTICAL, 0, slmax, 0);

	sl.setPaintTrack(true);
	sl.setMajorTickSpacing(10);
	sl.setMinorTickSpacing(1);
	sl.setPaintTicks(true);
	sl.setPaintLabels(true);
	sl.setSnapToTicks(true);
	// current is still 0 here because the worker thread has not started yet.
	sl.setValue((int)current);
	// put it wether you what to track filled or not
	sl.putClientProperty("JSlider.isFilled", Boolean.TRUE);
	sl.setBackground(Color.black);
	sl.setForeground(Color.orange);

	//表示するフォント
	Font font = new Font("TimesRoman", Font.BOLD, 300);
	sl.setFont(font);


	// Layout
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();  
	frame.getContentPane().setLayout(layout);

	// Every row uses one column and zero weights, so the four components stack at their preferred
	// sizes in rows 0 to 3.
	gbc.insets = new Insets(0, 0, 0, 0);
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth  = 1;
	gbc.gridheight = 1;
	gbc.weightx = 0;
	gbc.weighty = 0;



	// Label
	JLabel tl = new JLabel("TR72W");
	tl.setForeground(Color.black);
	layout.setConstraints(tl, gbc);
	frame.getContentPane().add(tl);

	gbc.insets = new Insets(0, 0, 0, 0);
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.gridwidth  = 1;
	gbc.gridheight = 1;
	gbc.weightx = 0;
	gbc.weighty = 0;

	// Slider
	bgJPanel sp = new bgJPanel(78, 180);
	sp.setPreferredSize(new Dimension(78, 185));
	sp.add(sl);
	sp.setBackground(Color.black);
	layout.setConstraints(sp, gbc);
	frame.getContentPane().add(sp);


	gbc.insets = new Insets(0, 0, 0, 0);
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.gridwidth  = 1;
	gbc.gridheight = 1;
	gbc.weightx = 0;
	gbc.weighty = 0;

	// Digtal
	JPanel mp = new JPanel();
	mp.add(mc);
	mp.setBackground(Color.black);
	layout.setConstraints(mp, gbc);
	frame.getContentPane().add(mp);

	gbc.insets = new Insets(0, 0, 0, 0);
	gbc.gridx = 0;
	gbc.gridy = 3;
	gbc.gridwidth  = 1;
	gbc.gridheight = 1;
	gbc.weightx = 0;
	gbc.weighty = 0;


	//===Radio===start
	// Creates radio1 and radio2
	new PushButton();  
    	new PushButton2();  

	// Grouping and listener registration must come after the two constructors above, because those
	// assign fresh buttons to radio1 and radio2; doing it earlier would bind to buttons that were
	// then replaced.
	ButtonGroup group = new ButtonGroup();
    	group.add(radio1);
    	group.add(radio2);

	MyJPanelRadio bp = new MyJPanelRadio(10, 10);
    	bp.add(radio1);
    	bp.add(radio2);
    	// Each click calls bp.actionPerformed, which maps the source button to the mode s.
    	radio1.addActionListener(bp); 
    	radio2.addActionListener(bp); 

	layout.setConstraints(bp, gbc);
	frame.getContentPane().add(bp);
	//===Radio===end

	frame.setSize(WxSize, WySize);
		
	frame.show();
  }

//button

public static class PushButton {
    public PushButton() {
        String description = "ButtonDemo.customradio";    
        
        // The third argument selects radio1 at first; these icons are looked up on the class path,
        // unlike the other images, which Toolkit loads from the working directory.
        radio1 = new JRadioButton( "", createImageIcon("rb.gif", description), true);
        
        radio1.setPressedIcon(createImageIcon("rbp.gif", description));
        radio1.setRolloverIcon(createImageIcon("rbr.gif", description));
        radio1.setRolloverSelectedIcon(createImageIcon("rbs.gif", description));
        radio1.setSelectedIcon(createImageIcon("rbs.gif", description));
        
        radio1.setFocusPainted(false);
        radio1.setBorderPainted(false);
        radio1.setContentAreaFilled(false);
        radio1.setMargin(new Insets(0, 0, 0, 0));
    }

    public ImageIcon createImageIcon(String path, String description) {
        URL imgURL = getClass().getClassLoader().getResource(path);  
        return new ImageIcon(imgURL, description);
    }
}

public static class PushButton2 {
    public PushButton2() {
        String description = "ButtonDemo.customradio";    
        
        radio2 = new JRadioButton("", createImageIcon("rb.gif", description));
        
        radio2.setPressedIcon (createImageIcon("rbp.gif", description));
        radio2.setRolloverIcon(createImageIcon("rbr.gif", description));
        radio2.setRolloverSelectedIcon(createImageIcon("rbs.gif", description));
        radio2.setSelectedIcon(createImageIcon("rbs.gif", description));
        
        radio2.setFocusPainted(false);
        radio2.setBorderPainted(false);
        radio2.setContentAreaFilled(false);
        radio2.setMargin(new Insets(0, 0, 0, 0));
    }

    public ImageIcon createImageIcon(String path, String description) {
        URL imgURL = getClass().getClassLoader().getResource(path);  
        return new ImageIcon(imgURL, description);
    }
}


	//ベースとなる画像を用意
	static class ImageComponent extends JComponent {
		private final TR72W tr72w;
		ImageComponent(TR72W tr72w) {
		    this.tr72w = tr72w;
		}

		//paintComponentで画像を書き込む。原点は左上。
		public void paintComponent(Graphics g)
		{
		    // Toolkit.getImage caches by file name, so repeated paints reuse one image; passing
		    // this as the observer repaints the component once loading finishes.
		    g.drawImage(super.getToolkit().getImage("tr72w-base-3.jpg"), 0, 0, tr72w.WxSize+WinOffsetX, tr72w.WySize+WinOffsetY, this);
		}
	}


	// 背景がついた
	public static class bgJPanel extends JPanel {

		public bgJPanel(int width, int height) {
			super();
		}

		public void paint(Graphics g) {
			//背景部分をクリアする
			super.paint(g);

			// 透明にする
			Graphics2D g2 = (Graphics2D)g;
			// A cyclic gradient between two close points; SRC_ATOP at 0.3 alpha tints only the
			// pixels already painted, and the 300 by 400 rectangle covers the whole 78 by 185
			// panel.
			g2.setPaint( new GradientPaint( 0.0f, 60.0f, 
			Color.black, 1.0f, 6.0f, Color.white, true));
			g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_ATOP, 0.3f ));
			g2.fillRect(0, 0, 300, 400);
		}
	}


	public static class MyJPanelRadio extends JPanel implements ActionListener {
		public MyJPanelRadio(int width, int height) {
			super();
		}

		public void actionPerformed(ActionEvent e) {
			// Any other source leaves s unchanged; the new mode reaches the server on the worker's
			// next fetch.
			if(e.getSource() == radio1)
				s = "T";		
			if(e.getSource() == radio2)
				s = "H";
		}


		public void paintComponent(Graphics g) {
			// 背景画像描写
			Toolkit toolkit = getToolkit();
			Image backImage = toolkit.getImage("radio-back.jpg");
			g.drawImage(backImage, 0, 0, this);

			// 文字
			g.drawString("T",21,32);
			g.drawString("H",51,32);

		}

	}

  public static void main ( String args[] )
  { 
	// The constructor must run first because it reads hostip.dat into fip, which the fallback
	// below checks.
	TR72W app = new TR72W();

	if(args.length > 0)
	{
		// Application
		System.out.println(args[0]);
		ip = args[0];
	}
	else if(fip != null && fip.length() > 0){
		ip = fip;					
	}
	else
	{
		System.out.println("Error(No Host IP Address)");
		System.exit(1); 
	}


	// A daemon timer, so it alone does not keep the program alive; it ticks once a second,
	// starting at once.
	Timer tim = new Timer(true);
	tim.schedule(new blinkTask(), 0, 1000);
	app.start(); 
  }

  public static class blinkTask extends TimerTask
  {
    public void run()
    {
	// The post-increment compares the old value: 0 becomes 1, 1 becomes 2, and 2 resets to 0.
	if(ledflag++ == 2) ledflag = 0;
	mc.repaint();
    }
  }

  public void start()
  {
    new Thread(this).start();
  }

  /**
   * Loops forever, once per fetch plus one second; flag is set only after the first sleep, so
   * digits appear about a second after the first reading.
   */
  public void run()
  {
    while(true)
    {
       //get data from temperature Server	
	ondo = UrlRead.getdata( ip, s );
    
	current = ondo;
	// sl is updated on the Swing event thread. The slider range follows the mode: 0 to 50 with
	// orange for "T", 0 to 90 with cyan for "H". The value is set after the maximum, so a reading
	// is not clamped to the old mode's range; the cast truncates, e.g. 23.8 shows as 23.
	SwingUtilities.invokeLater(new Runnable() { public void run() {
	if( s.equals("T") )
	{
		sl.setMaximum(slmax);
		sl.setForeground(Color.orange);
	}
	else
	{
		sl.setMaximum(90);
		sl.setForeground(Color.cyan);
	}
	sl.setValue((int)current);
	}});

      	// repaint only queues a paint request, so it may be called from this worker thread.
      	mc.repaint();

	try
	{
	   Thread.sleep(1 * 1000);
	}
	catch(InterruptedException e){}
	flag = 1;

    }
  }


  // Digtal Canvas
  public static class DigCanvas extends Canvas
  {
    // LEDのパターン用イメージ
    public Image image[] = new Image[13];
    public static Image lamp;

    int index;

    /**
     * Fills indices 0 to 9 with the digit files, then 10 and 11 with the two decimal point states
     * and 12 with the minus sign; the local index shadows the field.
     */
    DigCanvas(int x, int y)
    {
	Toolkit toolkit = getToolkit();
    	int index = 0;

	// ファイル名を作成する
	for( index = 0; index < 10; index++ )
		image[index] = toolkit.getImage( index + "FDG.GIF");

	// 小数点ランプ
	image[index++] = toolkit.getImage("PFDG.GIF");
	image[index++] = toolkit.getImage("DFDG.GIF");
	image[index++] = toolkit.getImage("MFDG.GIF");
	setSize(x, y);
    }

    public void paint(Graphics g)
    {

		// 水色の背景にする
		Graphics2D g2 = (Graphics2D)g;
		// The paint set here is used only by the final fillRect; drawImage ignores it.
		g2.setPaint( new GradientPaint( 0.0f, 25.0f,
		Color.lightGray, 1.0f, 8.0f, Color.blue, true ));


	int index=0,i=0,ledindex=0;
	String valueStr;
	String pointStr = ".";
	String tmpStr;

	if( flag == 1 )
	{
		// 点灯の場合 
		if( ondo >= 0 && ondo < 10 )
		{
			// A reading from 0 up to 10 gets a leading zero at x 5, and later glyphs step by 14
			// from the raised i; for 5.25, the digit 5, the point, 2 and 5 land at 19, 33, 47 and
			// 61.
			g.drawImage( image[0], i++*10+5, 16, this );
		}

		valueStr = BigDecimal.valueOf( ondo ).toPlainString();

		for( index = 0; index < valueStr.length(); index++ )
		{
			// Each character maps to a digit image index 0 to 9; "." maps to 10 and "-" to 12.
			// valueStr is in plain form, never in exponent form.
			tmpStr = valueStr.substring(index, index+1);
			if( pointStr.equals(tmpStr) )
				ledindex=10;
			else if( tmpStr.equals("-") )
				ledindex = 12;
			else
				ledindex = Integer.parseInt(tmpStr);

			if(ledindex == 10 )
			{
				// The point is lit on only one timer tick in three, when ledflag is 2; otherwise
				// image 11 is drawn in its place.
				if( ledflag == 2 )
					g.drawImage( image[ledindex], i++*14+5, 16, this);
				// 点灯
				else
					g.drawImage( image[ledindex+1], i++*14+5, 16, this);	// 消灯
			}
			else
				g.drawImage( image[ledindex], i++*14+5, 16, this);

		}

	}


	//透明グラインド
	g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_ATOP, 0.5f));
	// Tints everything drawn so far with the gradient at half opacity; the rectangle covers the
	// whole 68 by 50 canvas.
	g2.fillRect(0, 0, 100, 200);

    }

    /**
     * Overrides the default so that a repaint goes straight to paint.
     */
    public void update(Graphics g)
    {
	paint(g);
    }
  }
}
