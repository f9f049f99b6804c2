package com.ralsadex.tsmart.user.bean;

/**
 * A security question as listed by /v1/auth/get_security_question ({id, questionDesc}), and, built
 * by createParam, an answered question ({id, answer}) sent with the safe-code requests.
 */
public class SecurityQuestion {
    private String id;
    private String questionDesc;
    private String answer;

    public SecurityQuestion() {
    }

    public static SecurityQuestion createParam(String id, String answer) {
        SecurityQuestion question = new SecurityQuestion();
        question.id = id;
        question.answer = answer;
        return question;
    }

    public String getId() {
        return id;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public String getAnswer() {
        return answer;
    }
}
