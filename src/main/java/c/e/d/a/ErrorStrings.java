package c.e.d.a;

/**
 * Another name of the short error text ids (a_2).
 */
public class ErrorStrings extends a_2 {
}
