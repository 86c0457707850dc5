package res;

/**
 * The remedy screens' anims that their code names here.
 */
public final class Anims {
    public static final int value_animation = R.anim.remedy_value_animation;

    private Anims() {
    }
}
