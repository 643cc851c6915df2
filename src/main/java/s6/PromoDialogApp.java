package s6;

/**
 * An app of the exit dialog's list; the same fields as a grid entry.
 */
public class PromoDialogApp extends PromoAppEntry {
}
