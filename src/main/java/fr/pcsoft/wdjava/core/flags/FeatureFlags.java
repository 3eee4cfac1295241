package fr.pcsoft.wdjava.core.flags;

/**
 * Classe regroupant les différents flags de project
 */
public interface FeatureFlags {
    /**
     * Le Flag de debug
     */
    public static final boolean debugEnabled = false;
}
