package com.quaretec.lunadiary.taro.model;

/**
 * The choices of one reading: the steps done (0 major topic, 1 minor topic, 2 card), the topic
 * positions and the card drawn.
 */
public class TarotInfo {
    public TarotCard tarotCard;
    public int majorTopic;
    public int minorTopic;
    public int currentStep;
}
