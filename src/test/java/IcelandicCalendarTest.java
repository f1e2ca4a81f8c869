/*
 * Checks IcelandicCalendar against fixed dates. Each test builds a calendar for a given day
 * through on() and compares what its getters and get() return with the values OICalendar shows.
 * The dates cover the switch in 1700, equinoxes and solstices, the first days of summer and
 * winter, the sumarauki week, feasts and moon phases.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/* The rules that OICalendar's display rests on, through IcelandicCalendar as OICalendar uses it. */
public class IcelandicCalendarTest {

  /**
   * Takes day first, then month, then year, the order IcelandicCalendar's constructor takes them.
   */
  private static IcelandicCalendar on(int day, int month, int year) {
    return new IcelandicCalendar(day, month, year);
  }

  @Test
  public void equinoxesAndSolsticesFallOnTheirDay() {
    // EQUINOXES gives 0 to 3 on the day of the March equinox, June solstice, September equinox and
    // December solstice, and -1 on the days after them.
    assertEquals(0, on(20,3,2026).get(IcelandicCalendar.EQUINOXES));
    assertEquals(-1, on(21,3,2026).get(IcelandicCalendar.EQUINOXES));
    assertEquals(1, on(21,6,2026).get(IcelandicCalendar.EQUINOXES));
    assertEquals(2, on(23,9,2026).get(IcelandicCalendar.EQUINOXES));
    assertEquals(3, on(21,12,2026).get(IcelandicCalendar.EQUINOXES));
    assertEquals(-1, on(22,12,2026).get(IcelandicCalendar.EQUINOXES));
  }

  @Test
  public void datesAroundThe1700SwitchComeBackAsGiven() {
    assertEquals("1. janúar 1650 A.D.", on(1,1,1650).getGregorianDate());
    assertEquals("1. janúar 1700 A.D.", on(1,1,1700).getGregorianDate());
    assertEquals("18. febrúar 1700 A.D.", on(18,2,1700).getGregorianDate());
    assertEquals("1. mars 1700 A.D.", on(1,3,1700).getGregorianDate());
    // jd counts days, so the two dates one apart show that the days between 18 February and 1
    // March 1700 do not exist here.
    assertEquals(on(18,2,1700).jd+1, on(1,3,1700).jd);
  }

  @Test
  public void easterFollowsTheJulianRuleBefore1700AndTheGregorianFrom1700() {
    // 9 April 1699 is Easter by the Julian rule, and 11 April 1700 by the Gregorian one.
    assertEquals("Páskadagur", on(9,4,1699).getFeasts());
    assertEquals("Páskadagur", on(11,4,1700).getFeasts());
    assertEquals("Páskadagur", on(5,4,2026).getFeasts());
  }

  @Test
  public void summerBeginsOnAThursdayAndWinterOnASaturday() {
    IcelandicCalendar c = on(23,4,2026);
    assertEquals(IcelandicCalendar.THURSDAY, c.get(IcelandicCalendar.DAY_OF_WEEK));
    assertEquals("1. harpa", c.getIcelandicDate());
    assertEquals("1. dagr sumars", c.getDayOfSeason());
    // The day before summer begins is the last day of winter, 180 days into it in this year.
    assertEquals("180. dagr vetrar", on(22,4,2026).getDayOfSeason());
    c = on(24,10,2026);
    assertEquals(IcelandicCalendar.SATURDAY, c.get(IcelandicCalendar.DAY_OF_WEEK));
    assertEquals("1. gormánuðr", c.getIcelandicDate());
    assertEquals("1. dagr vetrar", c.getDayOfSeason());
    // Likewise the eve of winter is the 184th and last day of summer.
    assertEquals("184. dagr sumars", on(23,10,2026).getDayOfSeason());
  }

  @Test
  public void sumaraukiLiesBetweenSolmanudrAndHeyannir() {
    // Sumarauki adds four days between the 30th of sólmánuðr and the 1st of heyannir, and 1
    // heyannir then falls on a Sunday, the 95th day of summer.
    assertEquals("30. sólmánuðr", on(21,7,2026).getIcelandicDate());
    assertEquals("1. sumarauki", on(22,7,2026).getIcelandicDate());
    assertEquals("4. sumarauki", on(25,7,2026).getIcelandicDate());
    assertEquals("1. heyannir", on(26,7,2026).getIcelandicDate());
    assertEquals(IcelandicCalendar.SUNDAY, on(26,7,2026).get(IcelandicCalendar.DAY_OF_WEEK));
    assertEquals("95. dagr sumars", on(26,7,2026).getDayOfSeason());
  }

  @Test
  public void feastsOfEachKind() {
    assertEquals("Þjóðhátíðardagurinn", on(17,6,2026).getFeasts());
    assertEquals("Bóndadagur", on(23,1,2026).getFeasts());
    assertEquals("Öskudagur", on(18,2,2026).getFeasts());
    assertEquals("Mæðradagur", on(10,5,2026).getFeasts());
    assertEquals("Sjómannadagurinn", on(7,6,2026).getFeasts());
    // In 2006 Whit Sunday is 4 June, so Sjómannadagurinn moves to the Sunday after it, 11 June.
    assertEquals("Hvítasunnudagur", on(4,6,2006).getFeasts());
    assertEquals("Sjómannadagurinn", on(11,6,2006).getFeasts());
    assertEquals("Frídagur verslunarmanna", on(3,8,2026).getFeasts());
    // Two feasts on the same day are joined with "; ".
    assertEquals("Verkalýðsdagurinn; Uppstigningardagur", on(1,5,2008).getFeasts());
    // A day with no feast returns null, not an empty string.
    assertNull(on(25,10,2026).getFeasts());
  }

  @Test
  public void moonPhases() {
    // Each pair is a day and the day after, so the test pins down where the phase number changes,
    // not just its value.
    assertEquals(2, on(3,1,2026).get(IcelandicCalendar.MOONPHASE));
    assertEquals(3, on(4,1,2026).get(IcelandicCalendar.MOONPHASE));
    assertEquals(0, on(18,1,2026).get(IcelandicCalendar.MOONPHASE));
    assertEquals(1, on(19,1,2026).get(IcelandicCalendar.MOONPHASE));
  }
}
