package d.a.a.a.a.h;

/**
 * Stand-in for the SDK's helper library: another name of the network check.
 */
public class c_2 extends NetworkUtil {
}
