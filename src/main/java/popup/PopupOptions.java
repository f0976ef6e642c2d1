package popup;

/**
 * Options passed when a CustomPopWindow is created; the window takes its settings from its
 * builder instead.
 */
public class PopupOptions {
}
