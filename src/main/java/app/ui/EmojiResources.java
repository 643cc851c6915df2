/*
 * Six consecutive int constants, 2131820547 through 2131820552, in name order from emoji to
 * emoji5.
 */
package app.ui;

public final class EmojiResources {
  public static final int emoji = 2131820547;

  public static final int emoji1 = 2131820548;

  public static final int emoji2 = 2131820549;

  public static final int emoji3 = 2131820550;

  public static final int emoji4 = 2131820551;

  public static final int emoji5 = 2131820552;
}
