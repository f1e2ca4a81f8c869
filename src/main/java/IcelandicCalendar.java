/*
 * Holds one day as an integer day number and derives everything else from it: the Gregorian date,
 * weekday, Icelandic month and day, season, feasts, equinox or solstice, and moon phase. The
 * constructors turn a civil date into that number through JD. get() turns the number back into
 * year, month and day, and places it in the Icelandic year by measuring from the sumarauki anchor
 * of that year and the next. The string getters index the name tables with get() results, so the
 * table orders must match those codes. getFeasts fills a static feast list once from a classpath
 * resource, then matches each entry by Easter offset, Gregorian date or Icelandic date.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;
import java.util.Vector;

class IcelandicCalendar {

  final static String []month = {"janúar","febrúar","mars","apríl","maí","júní",
                           "júlí","ágúst","september","október","nóvember",
                                     "desember"};
  /**
   * Indexed by DAY_OF_WEEK-1, so index 0 is SUNDAY.
   */
  final static String []vikudagr = {"Sunnudagr","Mánadagr","Týsdagr",
                                "Óðinsdagr","Þórsdagr","Frjádagr","Laugardagr"};
  /**
   * Indexed directly by ICELANDIC_MONTH, 0..12; index 12 covers the days from sumarauki(y) up to
   * the start of month 9.
   */
  final static String []manudhr ={"gormánuðr","ýlir","mörsugr","þorri","góa",
                                  "einmánuðr","harpa","skerpla","sólmánuðr",
    "heyannir","tvímánuðr","haustmánuðr","sumarauki"};

  /* Identifiers for referring to weekdays and to the months */

  public final static int SUNDAY=1,MONDAY=2,TUESDAY=3,WEDNESDAY=4,THURSDAY=5,
    FRIDAY=6,SATURDAY=7;
  public final static int JANUARY=1,FEBRUARY=2,MARCH=3,APRIL=4,MAY=5,JUNE=6,
                          JULY=7,AUGUST=8,SEPTEMBER=9,OCTOBER=10,NOVEMBER=11,
                          DECEMBER=12;

  /* Identifiers for "get". Does not contain all the fields of the Gregorian
     calendar because they can be obtained from GregorianCalendar */

  public final static int YEAR=1,MONTH=2,DAY=3,DAY_OF_WEEK=4,ICELANDIC_MONTH=5,
                          ICELANDIC_DAY=6,SEASON=7,DAY_OF_SEASON=8,
                          EQUINOXES=9,MOONPHASE=10;

  /* Identifiers for season names obtained through get(SEASON) */
  
  public final static int WINTER=0,SUMMER=1;

  
  /**
   * Shared by all instances and stays null until the first getFeasts call.
   */
  private static Vector feasts;

  /**
   * Every value returned by get() is derived from this day number alone.
   */
  int jd; 

  /* Initializes the calendar with today's date.*/

  IcelandicCalendar() {
    Calendar c = new GregorianCalendar();
    // Calendar.MONTH counts from 0, while JD expects 1..12.
    jd = JD(c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.MONTH)+1,
            c.get(Calendar.YEAR));
  }

  /* Initializes the calendar with the given date. month=1..12, day=1..31 */

  IcelandicCalendar(int day,int month, int year) {  
    jd = JD(day,month,year);
  }

  int get(int field) {
    int b,c,d,e,m,y,t,sa,sa2,day,month,season,daysofseason;
    // Day numbers below this threshold take the Julian branch, which has no century term, so b
    // stays 0.
    if (jd<2342032) {
      b=0;
      c=jd+32082;
    } else {
      c = jd+32044;
      b = (4*c+3)/146097;
      c -= (146097*b)/4;
    }
    d = (4*c+3) / 1461 ;
    e = c - (1461*d) / 4;
    m = (5*e+2) / 153;
    // m counts months from March, so m/10 adds one year for January and February (m = 10 or 11).
    y = 100 * b + d - 4800 + m/10 ;
    sa =  sumarauki(y);
    /* Extra days at the beginning */
    if (jd<sa) {
      // sa-270 is day 1 of month 0; for example jd = sa-90 gives t=180, so day 1, month 6, and day
      // 1 of summer.
      t = jd - sa + 270 ;
      day = t % 30 + 1;
      month = t/30;
      season = month < 6 ? WINTER : SUMMER;
      if (season==SUMMER)
	daysofseason = t - 180 + 1;
      else
	daysofseason = t + 1;
    } else {
      // sa2 is the first day of month 9 in the current Icelandic year, so days in [sa, sa2) fall
      // in month 12 and are counted from sa.
      sa2 = sumarauki(y+1) - 360;
      if (jd<sa2) {
	day=jd-sa+1;
	month=12;
	season=SUMMER;
	daysofseason = jd-sa+90+1;
      } else {
	// For example, jd = sa2+90 gives t=90 and month 12; that wraps to month 0 in winter, with
	// daysofseason 1.
	t = jd-sa2;
	day=t % 30+1;
      	month=t/30+9;
	if (month<12) {
	  season = SUMMER;
	  daysofseason = jd-sa+90+1;
	} else {
	  month -= 12;
	  season = WINTER;
	  daysofseason = jd-sa2-90+1;
	}
      } 
    }
    switch (field) {
    case YEAR: return y;
    // Maps the March-based m back to 1..12; for example m=10 gives 10+3-12 = 1 (January), and m=0
    // gives 3.
    case MONTH: return m+3-12*(m/10); /* Correct beginning of year */
    case DAY: return e-(153*m+2)/5+1;
    // Yields 1..7 to match SUNDAY..SATURDAY; a jd with jd%7 == 2 gives 4, WEDNESDAY.
    case DAY_OF_WEEK: return (jd+1)%7+1;
    case ICELANDIC_MONTH: return month;
    case ICELANDIC_DAY: return day;
    case SEASON: return season;
    case DAY_OF_SEASON: return daysofseason;
    case EQUINOXES: return equinoxes(y);
    case MOONPHASE: return getMoon();
    default: return -1;
    }
  }

  /* Gregorian date in Icelandic format */

  String getGregorianDate() {
    return (get(DAY)+". "+month[get(MONTH)-1]+" "+get(YEAR)+" A.D.");
  }

  String getDayOfWeek() {
    return vikudagr[get(DAY_OF_WEEK)-1];
  }

  String getIcelandicDate() {
    // ICELANDIC_MONTH is already 0-based, so no -1 here, unlike the Gregorian tables.
    return (get(ICELANDIC_DAY)+". "+manudhr[get(ICELANDIC_MONTH)]);
  }

  String getDayOfSeason() {
    return (get(DAY_OF_SEASON)+". dagr "+
	    (get(SEASON)==WINTER ? "vetrar" : "sumars"));
  }

  String getFeasts() {
    String s;
    if (feasts==null)
      loadFeasts();
    // Stays null when nothing matches, so callers receive null rather than an empty string; each
    // match is appended after "; ".
    s = null;
    int day=get(DAY);
    int month=get(MONTH);
    int iday=get(ICELANDIC_DAY);
    int imonth=get(ICELANDIC_MONTH);
    int weekday=get(DAY_OF_WEEK);
    int easter=getEaster(get(YEAR));
    for (Enumeration en = feasts.elements() ; en.hasMoreElements() ; ) {
      Feast feast = (Feast) en.nextElement();
      switch(feast.type) {
      case 'E':
	// For 'E' entries, day is a signed offset in days from Easter Sunday's day number, and month
	// is unused.
	if (feast.day+easter==jd) {
	  if (s==null)
	    s=feast.name;
	  else 
	    s+="; "+feast.name;	
	}
	break;
      case 'G':
	if (feast.day==day && feast.month==month) {
	  if (s==null)
	    s=feast.name;
	  else 
	    s+="; "+feast.name;
	}
	break;
      case 'I':
	// For 'I' entries, month is compared with the 0..12 Icelandic month index, not 1..12.
	if (feast.day==iday && feast.month==imonth) {
	  if (s==null)
	    s=feast.name;
	  else 
	    s+="; "+feast.name;
	}
      }
    }
    // Days 8..14 on a Sunday pick the second Sunday of May.
    if (month==MAY && day>=8 && day<=14 && weekday==SUNDAY) {
      if (s==null)
	s="Mæðradagur";
      else
	s+="; Mæðradagur";
    }
    // Takes the first Sunday of June unless it is day 49 after Easter; in that case it takes the
    // following Sunday, which lands on days 8..14.
    if (month==JUNE && weekday==SUNDAY && (day<=7 && jd!=easter+49 || 
        jd-7==easter+49 && day>=8 &&
                                      day<=14)) {
      if (s==null)
	s="Sjómannadagurinn";
      else
	s+="; Sjómannadagurinn";
    }
    // Days 1..7 on a Monday pick the first Monday of August.
    if (month==AUGUST && day<=7 && weekday==MONDAY) {
      if (s==null)
	s="Frídagur verslunarmanna";
      else
	s+="; Frídagur verslunarmanna";
    }
    return s;
  }


  /* Julian day of the first Wednesday on or after July 8th (before 1700)
     or July 18th of the given year. */
  
  private static int sumarauki(int y) {
    // July 8 is the start before 1700 and July 18 from 1700 on, matching JD's calendar split.
    int sum = JD(y<1700 ? 8 : 18,7,y);
    // Shifts forward to the weekday whose (jd % 7) is 2, giving 0..6 extra days; per DAY_OF_WEEK
    // that is a Wednesday.
    int weekday = 2-sum%7;
    // Java's % keeps the sign of the dividend, so a remainder above 2 gives a negative shift;
    // adding 7 keeps the shift in 0..6.
    if (weekday<0) weekday +=7;
    return sum + weekday;
  }

  private static int JD(int day,int month,int year) {
    /* The year starts in March, avoids leap year problems */
    if (month<3) {
      year--;
      month += 12;
    }
    if (year<1700) 
      return  /* Julian */
	(year+4800)*365 + (year+4800)/4 + 30*(month-3) +(3*(month-3)+2)/5 + 
	  day-32083;
    else
      return  /* Gregorian */
        (year+8000)*365 + (year+8000)/4 - (year+8000)/100 + (year+8000)/400 +
	  (153*month+3)/5 + day - 1200913;
  }

  private static int getEaster(int year) {
    int weekday,i,e;
    // gold runs 1..19 over the 19-year cycle and drives the epact e.
    int gold = year%19+1;
    if (year<1700) {
      /* Julian */
      weekday = (year+year/4+5)%7;
      if (weekday<0) weekday+=7;
      e = (3-11*gold-7)%30;
      if (e<0) e+=30;
    } else {
      /* Gregorian */
      weekday = (year+year/4-year/100+year/400)%7;
      if (weekday<0) weekday+=7;
      /* The epacts used here are an approximation for the epact calculations */
      e = (3 - 11*gold  + (year-1600)/100 - (year-1600)/400 - 
           (year-1400)/100*8/25)%30;
                                
      if (e<0) e+=30;
    }
    // Lowers the epact by one for e == 29, and for e == 28 when gold > 11, before the weekday
    // alignment.
    if (e==29 || e==28 && gold>11)
      e--;
    // i counts 0..6 days forward to reach a Sunday.
    i = (4-e-weekday)%7;
    if (i<0) i+=7;
    // Returns a day number: March 21 plus e+1 days to the reference date, plus i days to the
    // Sunday after it.
    return e+i+1+JD(21,3,year);
  }

  private int equinoxes(int year) {
    double t = (year-2000)/1000.;
    // Day numbers of the four solstices and equinoxes, with half a day added so that the day is
    // the whole part; t is in millennia from 2000.
    int mar = (int)Math.floor(2451624.30984 + 365242.37404*t + .05169*t*t -
                             .00411*t*t*t - .00057*t*t*t*t);
    int jun = (int)Math.floor(2451717.06767 + 365241.62603*t + .00325*t*t +
                             .00888*t*t*t - .00030*t*t*t*t);
    int sep = (int)Math.floor(2451810.71715 + 365242.01767*t - .11575*t*t +
                             .00337*t*t*t + .00078*t*t*t*t);
    int dec = (int)Math.floor(2451900.55952 + 365242.74049*t - .06223*t*t -
                             .00823*t*t*t + .00032*t*t*t*t);
    // Returns 0..3 only when jd equals one of the four days, and -1 on any other day; year here is
    // the Gregorian y from get().
    if (mar==jd) return 0;
    else if (jun==jd) return 1;
    else if (sep==jd) return 2;
    else if (dec==jd) return 3;
    else return -1;
  }

  private int getMoon() {
    /* 0 at new moon, 1 waxing, 2 at full moon, 3 waning */
    int k = (int)Math.ceil((jd-2451550.09765)/29.530588853);
    while (jd<moonphase(k,0)) k--;
    while (jd>=moonphase(k+1,0)) k++;
    // After the two loops, moonphase(k,0) <= jd < moonphase(k+1,0); the full moon of the same
    // lunation k divides waxing (1) from waning (3).
    int last = moonphase(k,0);
    int full = moonphase(k,1);
    if (jd==last) return 0; else if (jd==full) return 2;
    else if (jd>last && jd<full) return 1;
    else return 3;
  }

  /* Transforms from degrees to radians */
  private static double torad(double deg) {
    double p=deg/360;
    // p - ceil(p) lies in (-1, 0], so large angles are reduced before sin; for example, 370° gives
    // p=1.0278, ceil 2, and -0.972 turns, the same sine as 10°.
    p=2.*Math.PI*(p-Math.ceil(p));
    return p;
  }

  
  int moonphase(int lunation,int which) {
    /* "which": 0 for new moon, 1 for full moon */
    double jde,t,e,m,mprim,f,o,z,k;
    double []p;
    // Adding 0.5 lunation for which=1 moves from the new moon to the following full moon.
    k=lunation+.5*which;
    t=k/1236.85;
    jde = 2451550.09765+29.530588853*k+t*t*(.0001337+t*(-.000000150+.00000000073*t));
    e = 1.000000 + t*(-.002516 + -.0000074*t);
    /*(S) */
    m = 2.5534 + 29.10535669*k + t*t*(-.0000218 + -.00000011*t);
    /* (M) */
    mprim = 201.5643+385.81693528*k + t*t*(.0107438+t*(.00001239+-.000000058*t));
    /* (F) */
    f = 160.7108+390.67050274*k+t*t*(-.0016341*t*(-.00000227+.000000011*t));
    /* (O) */
    o = 124.7746-1.5637558*k + t*t*(.0020691+.00000215*t);
    /* Additional arguments *in degrees* */
    p=new double[15];
    p[ 0] = 0;
    p[ 1] = 299.77+.107408*k-.009173*t*t;
    p[ 2] = 251.88+.016321*k;
    p[ 3] = 251.83+26.651886*k;
    p[ 4] = 349.42+36.412478*k;
    p[ 5] = 84.66+18.206239*k;
    p[ 6] = 141.74+53.303771*k;
    p[ 7] = 207.14+2.453732*k;
    p[ 8] = 154.84+7.30686*k;
    p[ 9] = 34.52+27.261239*k;
    p[10] = 207.19+0.121824*k;
    p[11] = 291.34+1.844379*k;
    p[12] = 161.72+24.198154*k;
    p[13] = 239.56+25.513099*k;
    p[14] = 331.55+3.592518*k;
    /* Transformation to radians */
    m=torad(m); mprim=torad(mprim); f=torad(f); o=torad(o);
    for (int i=1;i<=14;i++) p[i] = torad(p[i]);

    /* Correction terms */
    if (which==0)
      /* New moon */
      z=jde-.40720*Math.sin(mprim)+.17241*e*Math.sin(m)+
        .01608*Math.sin(2*mprim)+.01039*Math.sin(2*f)+
        .00739*e*Math.sin(mprim-m)-.00514*e*Math.sin(mprim+m)+
        .00208*e*e*Math.sin(2*m);
    else
      /* Full moon */
      z=jde-.40614*Math.sin(mprim)+.17302*e*Math.sin(m)+
        .01614*Math.sin(2*mprim)+.01043*Math.sin(2*f)+
        .00734*e*Math.sin(mprim-m)-.00515*e*Math.sin(mprim+m)+
        .00209*e*e*Math.sin(2*m);
    

    // Math.rint rounds the corrected instant to the nearest whole day number, so it can be
    // compared with jd.
    return (int)Math.rint(z
          -.00111*Math.sin(mprim-2*f)-.00057*Math.sin(mprim+2*f)+
          .00056*e*Math.sin(2*mprim+m)-.00042*Math.sin(3*mprim)+
          .00042*e*Math.sin(m+2*f)+.00038*e*Math.sin(m-2*f)-
          .00024*e*Math.sin(2*mprim-m)-.00017*Math.sin(o)-.00007*Math.sin(mprim+2*m)+
        .00004*Math.sin(2*mprim-2*f)+.00004*Math.sin(3*m)+.00003*Math.sin(mprim+m-2*f)+
      .00003*Math.sin(2*mprim+2*f)-.00003*Math.sin(mprim+m+2*f)+.00003*Math.sin(mprim-m+2*f)-
      .00002*Math.sin(mprim-m-2*f)-.00002*Math.sin(3*mprim+m)+.00002*Math.sin(4*mprim)+
      .000325*Math.sin(p[1])+.000165*Math.sin(p[2])+.000164*Math.sin(p[3])+
      .000126*Math.sin(p[4])+.000110*Math.sin(p[5])+.000062*Math.sin(p[6])+
      .000060*Math.sin(p[7])+.000056*Math.sin(p[8])+.000047*Math.sin(p[9])+
      .000042*Math.sin(p[10])+.000040*Math.sin(p[11])+.000037*Math.sin(p[12])+
      .000035*Math.sin(p[13])+.000023*Math.sin(p[14]));
  }

  private void loadFeasts() {
    // The list is created before reading, so if reading fails it stays empty and is not reloaded
    // on later calls.
    if (feasts==null) 
      feasts = new Vector();
    try {
      InputStream in = 
      getClass().getClassLoader().getResource("feasts.data").openStream();
      // The resource is read as UTF-8 so the Icelandic letters in feast names decode correctly.
      InputStreamReader isr = new InputStreamReader(in,"UTF-8");
      BufferedReader br = new BufferedReader(isr);
      String s;
      try {
	while ((s=br.readLine())!=null) {
	  try {
	    // Malformed lines, with bad numbers or missing fields (such as a blank line), are
	    // reported and skipped so the remaining lines still load.
	    feasts.addElement(new Feast(s));
	  } catch (NumberFormatException | NoSuchElementException e) {
	    System.err.println(e.toString());
	  }
	}
      } finally {
	// Closing in finally releases the stream even when readLine throws partway through.
	br.close();
      }
    } catch (IOException e) {
      System.err.println(e.toString());
    }
  }

}
