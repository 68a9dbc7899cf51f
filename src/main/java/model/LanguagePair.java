package model;

/**
 * A native language with the language it is translated to.
 */
public class LanguagePair {
    /**
     * Both are fixed at construction; changing either needs a new pair.
     */
    final String nativeLanguage;
    final String targetLanguage;

    public LanguagePair(String nativeLanguage, String targetLanguage) {
        this.nativeLanguage = nativeLanguage;
        this.targetLanguage = targetLanguage;
    }

    public String getNativeLanguage() {
        return nativeLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }
}
