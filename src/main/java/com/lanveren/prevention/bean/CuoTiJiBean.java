package com.lanveren.prevention.bean;

/**
 * A wrongly answered question; questions is the composite question it belongs to, if any.
 */
public class CuoTiJiBean {
    /**
     * Unlike CommonQu, this has no myAnswer or score. The user's choice arrives as userAnswer.
     */
    public String id;
    public String title;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String option6;
    public String option7;
    public String answer;
    public String userAnswer;
    public String resolving;
    public AskMoreQu questions;
}
