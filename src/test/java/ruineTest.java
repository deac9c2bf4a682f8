/*
 * Drives the applet through ruine.main on a real display, then checks its fields, buttons and
 * drawing. Each test calls ouvre first. It finds the window, forces one paint, fixes the random
 * seed and wraps the drawing Graphics in a DebugGraphics that logs to journal. clic fires a button
 * on the event thread and reads the last score back from that log. ferme disposes every frame
 * after each test.
 */
import static org.junit.Assert.*;

import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.DebugGraphics;
import org.junit.After;
import org.junit.Test;

// Les tests passent par ruine.main, comme le programme ; il faut un écran (Xvfb).
public class ruineTest
{
	Frame f;
	ruine r;
	ByteArrayOutputStream journal=new ByteArrayOutputStream();

	/**
	 * Runs t on the AWT event thread and waits for it, so state is read only after the action and
	 * its redraw have finished.
	 */
	static void edt(Runnable t) throws Exception
	{
		EventQueue.invokeAndWait(t);
	}

	// tracé de dessin, copié sur une image jetable
	void trace()
	{
		// The 1x1 image is thrown away; only dessin's side effects, such as building img and g,
		// matter here.
		r.D.paint(new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	// ouvre la fenêtre de main, attend que dessin ait sa taille, le trace une fois (img et g),
	// puis journalise ce que dessin écrit sur g
	void ouvre() throws Exception
	{
		ruine.main(new String[0]);
		for (Frame c:Frame.getFrames())
			if (c.isVisible()&&c.getTitle().equals("ruine")) f=c;
		r=(ruine)f.getComponent(0);
		while (r.D.getWidth()==0) Thread.sleep(10);
		edt(() ->
		{
			trace();
			// The seed is set after the first trace, so the scores are repeatable from the first
			// click.
			r.D.rnd=new Random(180214L);
			DebugGraphics.setLogStream(new PrintStream(journal,true));
			DebugGraphics dg=new DebugGraphics(r.D.g);
			dg.setDebugOptions(DebugGraphics.LOG_OPTION);
			r.D.g=dg;
		});
	}

	// clic sur un bouton, puis le tracé qui suit ; rend le dernier score écrit {A, C}
	int[] clic(Object bouton) throws Exception
	{
		edt(() ->
		{
			r.C.actionPerformed(new ActionEvent(bouton,ActionEvent.ACTION_PERFORMED,""));
			trace();
		});
		// Each redraw logs the score again, so the loop keeps the last match; null means no score
		// was logged.
		Matcher m=Pattern.compile("\"parties gagnées par A : (\\d+); parties gagnées par C : (\\d+)\"").matcher(journal.toString());
		int[] rc=null;
		while (m.find()) rc=new int[] {Integer.parseInt(m.group(1)),Integer.parseInt(m.group(2))};
		return rc;
	}

	@After
	public void ferme()
	{
		for (Frame c:Frame.getFrames()) c.dispose();
	}

	@Test
	public void demarrage() throws Exception
	{
		ouvre();
		assertTrue(f.isShowing());
		assertEquals("10",r.C.tNsimul.getText());
		assertEquals("6",r.C.tfa.getText());
		assertEquals("4",r.C.tfc.getText());
		assertEquals("Ok",r.C.ok.getLabel());
		assertEquals("sans courbe",r.C.affcourbe.getLabel());
		assertSame(r,r.D.getParent());
		boolean fermer=false;
		for (WindowListener l:f.getWindowListeners()) fermer|=l instanceof ruine.fermer;
		assertTrue(fermer);
	}

	@Test
	public void okaveccourbe() throws Exception
	{
		ouvre();
		r.C.tNsimul.setText("100");
		r.C.tfa.setText("3");
		r.C.tfc.setText("7");
		int[] s=clic(r.C.ok);
		assertEquals(3,r.D.fa);
		assertEquals(7,r.D.fc);
		assertEquals(100,s[0]+s[1]);
		// This is the double-delta overload, so it passes when A wins between 18 and 42 of the 100
		// games.
		assertEquals(30,s[0],12);
		// après chaque effacement, la courbe repart du bord gauche (x=2)
		assertTrue(journal.toString().contains("Drawing line: from (2, "));
	}

	@Test
	public void modesanscourbe() throws Exception
	{
		ouvre();
		// Toggling the curve mode alone is expected to log no score.
		assertNull(clic(r.C.affcourbe));
		assertEquals("avec courbe",r.C.affcourbe.getLabel());
		assertFalse(r.D.courbe);
		r.C.tNsimul.setText("1000");
		int[] s=clic(r.C.ok);
		assertEquals(1000,s[0]+s[1]);
		assertEquals(600,s[0],60);
		clic(r.C.affcourbe);
		assertEquals("sans courbe",r.C.affcourbe.getLabel());
		assertTrue(r.D.courbe);
	}

	@Test
	public void champs() throws Exception
	{
		ouvre();
		r.C.tNsimul.setText("abc");
		r.C.tfa.setText("0");
		clic(r.C.ok);
		// An unreadable count falls back to 10 and a zero fa is raised to 1, and both values are
		// written back to their fields.
		assertEquals(10,r.D.Nsimul);
		assertEquals("10",r.C.tNsimul.getText());
		assertEquals(1,r.D.fa);
		assertEquals("1",r.C.tfa.getText());
	}

	@Test
	public void redimensionnement() throws Exception
	{
		ouvre();
		edt(() -> f.setSize(600,500));
		// A separate invokeAndWait lets the resize events run before validate and repaint.
		edt(() ->
		{
			f.validate();
			trace();
		});
		BufferedImage img=(BufferedImage)r.D.img;
		assertEquals(r.D.getWidth(),img.getWidth());
		boolean bleu=false;
		for (int x=0;x<img.getWidth();x++)
			for (int y=0;y<12;y++) bleu|=(img.getRGB(x,y)&0xffffff)==0x0000ff;
		assertTrue(bleu);
	}

	@Test
	public void parametres()
	{
		Map<String,String> p=Map.of("Nsimul","30","fa","six");
		r=new ruine();
		// The proxy answers any call by looking up its first argument, so getParameter returns the
		// mapped value or null. The test expects "six" to leave fa at 6 and the missing fc to stay
		// at 4.
		r.setStub((AppletStub)Proxy.newProxyInstance(null,new Class<?>[] {AppletStub.class},(o,m,a) -> p.get(a[0])));
		r.init();
		assertEquals(30,r.D.Nsimul);
		assertEquals(6,r.D.fa);
		assertEquals(4,r.D.fc);
		assertEquals("30",r.C.tNsimul.getText());
	}
}
