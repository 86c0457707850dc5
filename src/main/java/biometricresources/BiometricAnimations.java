package biometricresources;

/** The transitions of the biometric screens: the platform's fades. */
public final class BiometricAnimations {
    public static final int enterAnimation = android.R.anim.fade_in;
    public static final int exitAnimation = android.R.anim.fade_out;

    private BiometricAnimations() {
    }
}
