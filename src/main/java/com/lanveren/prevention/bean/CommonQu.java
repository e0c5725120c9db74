package com.lanveren.prevention.bean;

import java.io.Serializable;

/**
 * One exam question. myAnswer collects the chosen option numbers, each followed by a comma
 * (e.g. "1,3,").
 */
public class CommonQu implements Serializable {
    /**
     * Serializable, so every field must stay serializable too. All fields here are String or int.
     */
    public String id;
    public String title;
    /**
     * Title of the composite question this one belongs to, if any.
     */
    public String pTitle;
    /**
     * Unlike myAnswer, answer and score carry no stated format here.
     */
    public int questionType;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String option6;
    public String option7;
    public String answer;
    public String myAnswer;
    public String score;
}
