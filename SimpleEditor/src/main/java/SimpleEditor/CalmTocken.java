package SimpleEditor;

/**
 * Possible Element structures of
 * a Calm Program.
 *
 * NONE POSSIBLE:
 *		- LABEL
 *		- PARAMS
 *
 * NONE > LABEL
 * NONE > LEFTOP
 * NONE > INSTR
 * LABEL <X> PARAMS
 */
public interface CalmTocken{
  /**
   * Line parser states. Each line starts in NONE and returns to NONE at its end.
   */
  public static final int NONE=1;
  public static final int COMMENT=2;//commented BOA command, not used for the moment
  public static final int LABEL=3;
  public static final int LEFTOP=4;
  public static final int INSTR=5;
  public static final int PARAMS=6;
}
