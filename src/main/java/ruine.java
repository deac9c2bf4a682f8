import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

/*
  le joueur A a fa euros et le joueur C a fc euros.
  le joueur A parie à chaque mise un euro,
  si A perd (probabilité 0.5), C lui prend l'euro
  si A gagne (proba 0.5), il prend un euro à C.
  la fortune de A a donc varié de -1 ou +1
  la partie s'arrête quand l'un des deux joueurs est ruiné.

  A-t-il plus de chances de ruiner C ou de se faire ruiner par C ?

  un nombre Nsimul de parties est simulé.
  Si A a ruiné C moins de Nsimul/2 fois, alors il a plus de
  chances de se faire ruiner par C que l'inverse...

  Il y a deux façons d'afficher le déroulement des simulations :
  avec ou sans courbe.
*/

public class ruine extends Applet
{
    static final long serialVersionUID = 180214L;
    controles C;
    dessin D;

// attention à ne pas confondre longeur et largeur de l'applet... (confusion récurrente...)
// ne jamais se baser sur la taille "configurée" de l'applet, la fenêtre peut être redimensionnée, utiliser plutôt getSize() au moment de l'affichage
    private int gparmi(String param, int defaut)
    {
    	int rc;

    	try
    	{
    	    // Any missing or non-numeric parameter falls back to the default. Unlike maj, no lower
    	    // bound is applied here.
    	    rc = Integer.parseInt(getParameter(param));
    	}
    	catch (NumberFormatException|NullPointerException e)
    	{
    	    rc=defaut;
    	}
    	return rc;
    }

    @Override
    public void init()
    {
    	int Nsimul,fa,fc;

        setLayout(new BorderLayout());
        Nsimul=gparmi("Nsimul",10);
        fa=gparmi("fa",6);
        fc=gparmi("fc",4);
        D=new dessin(Nsimul,fa,fc);
        C=new controles(D);
        add(C,BorderLayout.NORTH);
        add(D,BorderLayout.CENTER);
    }

    @Override
    public void destroy()
    {
    	remove(D);
    	remove(C);
    }

    @Override
    public String getAppletInfo()
    {
        return "ruine par a. Durand";
    }


// tracé de la ruine
// chaque pas en abscisse correspond à une mise.
// une mise est visualisée par un trait ascendant (A a gagné la mise)
// ou descendant (C a gagné la mise).
// chaque trait correspond donc à une mise
    protected class dessin extends Canvas
    {
    	static final long serialVersionUID = 180214L;

    	Image img;  // zone "hors-champ" pour éviter le scintillement
    	Graphics g; 
    	int w,h;    // dimensions de l'image

    	Random rnd;
        int Nsimul, // nombre de parties à simuler
            fa,     // fortune de A
            fc;     // fortune de C

        boolean retrace, // il faut retracer car un paramètre a changé
                courbe;  // affiche-t-on la courbe
        
        public dessin(int Nsimul, int fa, int fc)
        // constructeur ;
        // les paramètres sont ceux de la simulation...
        {
            super();
            this.Nsimul=Nsimul;
            this.fa=fa;
            this.fc=fc;
            rnd=new Random();
            courbe=true;
        }

        @Override
        // évite un effacement du fond avant le repaint
        // qui a cause d'affreux scintillements de la zone de dessin
        public void update(Graphics d)
        {
            paint(d);
        }

        @Override
        public void paint(Graphics d)
        {
// dimensionnement de l'image "hors-champ"
// si besoin ...
        	if (img==null||w!=getSize().width||h!=getSize().height)
    		{
        	    w=getSize().width;
        	    h=getSize().height;
        	    img=createImage(getSize().width,getSize().height);
        	    if (g!=null) g.dispose();
        	    g=img.getGraphics();
        	    retrace=true;
    		}
            if (retrace)
            {
            	int wins;
            	int fa1;
            	int n,s;
            	int lrd,hrd;
            	int x,y;
            	String sl="";

            	wins=0;
            	// Cleared before the long loop so that later repaints only copy the finished
            	// image.
            	retrace=false;
            	lrd=getSize().width-2;
            	hrd=getSize().height-2;
            	if (courbe)
            	{
            		for (n=1;n<=Nsimul;n++)
            		{
            			fa1=fa;
            			s=fa+fc;
            			x=lrd;
            			// Starting height is proportional to A's share of the money: 0 maps to hrd
            			// and fa+fc maps to 10, just under the score line. With hrd=398, fa=6 and
            			// fc=4 this gives -2328/10 = -232, so y=166.
            			y=(10-hrd)*fa/s+hrd;
            			// s now holds pixels per euro, rounded down: (398-10)/10 = 38. If fa+fc
            			// exceeds hrd-10 it becomes 0 and the curve stays flat.
            			s=(hrd-10)/s;
            			int xp=2,yp=y;
            			// The total fa+fc never changes, since the euro only moves between
            			// players, so the game ends when A holds nothing or everything.
            			while (fa1>0&&fa1<fa+fc)
            			{
            				// When the curve reaches the right edge, the area is cleared and
            				// drawing restarts at the left, with the last score line written
            				// again.
            				if (x>=lrd)
            				{
            					g.setColor(Color.white);
            					g.fillRect(1,1,lrd,hrd);
            					x=2;
            					xp=0;
            					g.setColor(Color.blue);
            					g.drawString(sl,10,10);
            					g.setColor(Color.black);
            				}

            				// nextDouble lies in [0,1), so each bet is won by A with probability
            				// one half.
            				if (rnd.nextDouble()>.5)
            				{
            					fa1++;
            					y-=s;
            				}
            				else
            				{
            					fa1--;
            					y+=s;
            				}
            				// The first step after each clear draws no segment; it only sets the
            				// point the next segment starts from.
            				if (xp!=0) g.drawLine(xp,yp,x,y);
            			
            				xp=x;
            				yp=y;
            				x+=4;
            				// Copies the image on every step to animate the curve; paint does not
            				// return until all Nsimul games are done.
            				d.drawImage(img,0,0,this);
            			}
            			if (fa1==fa+fc) wins++;
            		
            			g.setColor(Color.white);
            			g.fillRect(1,1,lrd,10);
            			g.setColor(Color.blue);
            			// Every finished game not won by A was won by C, so n-wins counts C's
            			// wins.
            			sl="parties gagnées par A : "+Integer.toString(wins)+"; parties gagnées par C : "+Integer.toString(n-wins);
            			g.drawString(sl,10,10);
            		}
            	}
            	else // version rapide, sans courbe
            		for (n=1;n<=Nsimul;n++)
            		{
            			fa1=fa;
            			while (fa1>0&&fa1<fa+fc)
            			{
            				if (rnd.nextDouble()>.5)
            					fa1++;
            				else
            					fa1--;
            			}
            			if (fa1==fa+fc) wins++;

            			g.setColor(Color.white);
            			g.fillRect(1,1,lrd,hrd);
            			g.setColor(Color.blue);
            			sl="parties gagnées par A : "+Integer.toString(wins)+"; parties gagnées par C : "+Integer.toString(n-wins);
            			g.drawString(sl,10,10);
            			d.drawImage(img,0,0,this);
            		}	
            }
        	d.drawImage(img,0,0,this);
        }
    }

// panneau de commande
    protected class controles extends Panel implements ActionListener
    // évènements traités : ok et mode d'affichage
    {
    	static final long serialVersionUID = 180214L;
        dessin D;
        TextField tNsimul,tfa,tfc; // zones de saisie des variables
        Button ok,affcourbe;
        String ac="avec courbe",sc="sans courbe";

        private Button ajoutbouton(Font f, String txt)
        {
            Button rc;
            
            rc=new Button(txt);
            rc.addActionListener(this);
            rc.setFont(f);
            add(rc);
            return rc;
        }

        private TextField ajouttf(Font f, String label, int valeurinit)
        {
            Label tfl;
            TextField rc;

            // texte statique sur la ligne de saisie
            tfl=new Label(label);
            add(tfl);
            tfl.setBackground(Color.lightGray);
            tfl.setFont(f);

            // la ligne de saisie
            rc=new TextField(Integer.toString(valeurinit),4);
            add(rc);
            rc.setFont(f);
            return rc;
        }

        public controles(dessin D)
        {
            super();
            this.D=D;
            setLayout(new FlowLayout());
            setBackground(Color.lightGray);
            Font f=new Font("Arial",Font.PLAIN,10);
            tNsimul=ajouttf(f,"Nsimul",D.Nsimul);
            tfa=ajouttf(f,"fortune de A",D.fa);
            tfc=ajouttf(f,"fortune de C",D.fc);
            ok=ajoutbouton(f,"Ok");
            // The button shows the mode it switches to; courbe starts true, so it reads "sans
            // courbe".
            affcourbe=ajoutbouton(f,sc);
        }

    // lit un entier strictement positif dans la zone de saisie, sinon garde l'ancienne valeur
    private int maj(TextField tf, int ancienne)
    {
    	int valeur;
        try
        {
            valeur=Integer.parseInt(tf.getText());
        }
        catch (NumberFormatException e)
        {
            valeur=ancienne;
        }
        // Values below 1 become 1, and the field is rewritten with the value actually kept.
        if (valeur<1) valeur=1;
        tf.setText(Integer.toString(valeur));
        return valeur;
    }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource()==ok)
            {
                D.Nsimul=maj(tNsimul,D.Nsimul);
                D.fa=maj(tfa,D.fa);
                D.fc=maj(tfc,D.fc);
                D.retrace=true;
            }
            else if (e.getSource()==affcourbe)
            {
                // Only the mode changes; retrace stays false, so the repaint below copies the old
                // image. The new mode is used on the next Ok or resize.
                D.courbe=!D.courbe;
                if (D.courbe) affcourbe.setLabel(sc);
                else affcourbe.setLabel(ac);
            }
            D.repaint();
        }
    }

    public static void main(String[] args)
    {
        ruine lruine=new ruine();
        // Outside a browser nothing calls init and start, so main calls them before showing the
        // frame.
        lruine.init();
        lruine.start();
        Frame f=new Frame("ruine");
        f.addWindowListener(new fermer());
        f.add(lruine);
        f.setSize(500,400);
        f.setVisible(true);
    }

    protected final static class fermer extends WindowAdapter
    {
        @Override
        public void windowClosing(WindowEvent we)
        {
        	System.exit(0);
        }
    }
}
