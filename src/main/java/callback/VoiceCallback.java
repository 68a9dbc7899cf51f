package callback;

/**
 * Ad events: source is the ad kind (1 banner, ...), code the load error code.
 */
public interface VoiceCallback {
    /**
     * The source here is the same ad kind code that onAdLoaded receives.
     */
    void onAdFailed(int source, int code);

    void onAdLoaded(int source, Object ad);

    void onAdClosed();
}
