/*
 * Parses one "|"-separated line into a feast: type letter, day, a month unless the type is E, then
 * name.
 */
import java.util.StringTokenizer;

class Feast {
  char type;
  int day, month;
  String name;

  Feast(String s) {
    StringTokenizer tk = new StringTokenizer(s,"|");
    type = tk.nextToken().charAt(0);
    day = Integer.parseInt(tk.nextToken());
    if (type=='E')
      month=0;
    else
      month = Integer.parseInt(tk.nextToken());
    name = tk.nextToken();
  }
}
