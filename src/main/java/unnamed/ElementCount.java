/*
 * Holds a count and a time in milliseconds as final fields, set once by the constructor and read
 * directly or through two static getters.
 */
package unnamed;

public final class ElementCount {

  public final int count;

  public final long timeMillis;
  
  public ElementCount(int count, long timeMillis, ElementCountToken token) {
    this.count = count;
    this.timeMillis = timeMillis;
  }

  public static long getTimeMillis(ElementCount elementCount) {
    return elementCount.timeMillis;
  }

  public static int getCount(ElementCount elementCount) {
    return elementCount.count;
  }
}
