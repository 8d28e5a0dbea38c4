package hik.business.ga.hikan.common.widget.operation;

/**
 * An operation a screen has started and must finish before it pauses; the message list declares
 * two such fields and never starts one.
 */
public class PendingOperation {
}
