/*
 * Declares String constants for AI classification of collected items: lowercase topic labels such
 * as food or travel, a few numeric-string status codes, an in-progress marker and an unclassified
 * label; nothing here computes or checks a value.
 */
package com.vivo.favorite.collect.manager.aiclassification;

/**
 * As an annotation with no elements, this type only groups constants; every field of an annotation
 * type is implicitly public static final, so the explicit modifiers change nothing.
 */
public @interface AICollectClassification {
    /**
     * Status codes and topic labels share the String type, so one stored classification value can
     * hold either kind; compare them with equals, since only the text tells the cases apart.
     */
    public static final String AI_COLLECT_CLASSIFICATION_EXCEPTION = "302";
    public static final String AI_COLLECT_CLASSIFICATION_automobile = "automobile";
    public static final String AI_COLLECT_CLASSIFICATION_culture = "culture";
    public static final String AI_COLLECT_CLASSIFICATION_education = "education";
    public static final String AI_COLLECT_CLASSIFICATION_emotion = "emotion";
    public static final String AI_COLLECT_CLASSIFICATION_fashion = "fashion";
    public static final String AI_COLLECT_CLASSIFICATION_film = "film";
    public static final String AI_COLLECT_CLASSIFICATION_finance = "finance";
    public static final String AI_COLLECT_CLASSIFICATION_FOOD = "food";
    public static final String AI_COLLECT_CLASSIFICATION_games = "games ";
    public static final String AI_COLLECT_CLASSIFICATION_history = "history";
    public static final String AI_COLLECT_CLASSIFICATION_horoscopes = "horoscopes ";
    public static final String AI_COLLECT_CLASSIFICATION_international = "international";
    public static final String AI_COLLECT_CLASSIFICATION_medical = "medical";
    public static final String AI_COLLECT_CLASSIFICATION_others = "others ";
    public static final String AI_COLLECT_CLASSIFICATION_parenting = "parenting";
    public static final String AI_COLLECT_CLASSIFICATION_pets = "pets";
    public static final String AI_COLLECT_CLASSIFICATION_plants = "plants";
    public static final String AI_COLLECT_CLASSIFICATION_real_estate = "real_estate";
    public static final String AI_COLLECT_CLASSIFICATION_social_affairs = "social_affairs";
    public static final String AI_COLLECT_CLASSIFICATION_technology = "technology";
    public static final String AI_COLLECT_CLASSIFICATION_workplace = "workplace";
    public static final String AI_COLLECT_CLASSIFICATION_SPORTS = "sports";
    public static final String AI_COLLECT_CLASSIFICATION_SENSITIVE = "303";
    public static final String AI_COLLECT_CLASSIFICATION_EXCEPTION_RETRY = "304";
    public static final String AI_COLLECT_CLASSIFICATION_UNKNOWN = "301";
    public static final String AI_COLLECT_CLASSIFICATION_TRAVEL = "travel";
    /**
     * Marker for an item whose classification is still in progress, kept apart from the
     * unclassified label below.
     */
    public static final String AI_COLLECT_CLASSIFYING = "1";
    public static final String AI_COLLECT_UNCLASSIFIED = "unclassified";
}
