/*
 * Runs an ordered list of rules against one value and gathers their failure messages. addRule
 * appends each rule with a continueOnFail flag and returns the chain for fluent building. isValid
 * clears errorBuffer, writes "[name]:", then runs the rules in order, by default stopping after
 * the first failure. getCode returns that buffer, so it reflects only the most recent isValid
 * call.
 */
package com.chinaums.mpos;

import java.util.ArrayList;

public class ValidationChain<T> {

    /**
     * rules and continueOnFail are parallel lists: index i of one belongs to index i of the other,
     * which addRule keeps by appending to both together.
     */
    private ArrayList<Response2<T>> rules;

    private StringBuffer errorBuffer;

    private String separator = ",";

    private String description = "";

    private String name = "";

    private ArrayList<Boolean> continueOnFail;

    public ValidationChain() {
        rules = new ArrayList<>();
        continueOnFail = new ArrayList<>();
        errorBuffer = new StringBuffer();
    }

    public ValidationChain(String name) {
        rules = new ArrayList<>();
        continueOnFail = new ArrayList<>();
        this.name = name;
        errorBuffer = new StringBuffer();
        description += "[" + name + "]:";
    }

    public ValidationChain<T> addRule(Response2<T> rule) {
        return addRule(rule, false);
    }

    public ValidationChain<T> addRule(Response2<T> rule, boolean continueOnFail) {
        if (rule == null) {
            throw new NullPointerException("校验规则为null");
        }

        rules.add(rule);
        this.continueOnFail.add(continueOnFail);

        String ruleCode = rule.getCode();
        if (ruleCode != null && ruleCode.length() > 0) {
            if (rules.size() > 1) {
                description += separator;
            }

            description += ruleCode;
        }

        return this;
    }

    public String getCode() {
        return errorBuffer.toString();
    }

    public boolean isValid(T value) {
        errorBuffer.setLength(0);
        errorBuffer.append("[" + name + "]:");
        boolean result = true;
        int count = 0;

        // Rule i runs while nothing has failed yet, or when it was added with continueOnFail true;
        // with NotEmpty then ExactLength(18), both default, a value failing the first rule never
        // reaches the second.
        for (int i = 0, len = rules.size(); i < len && (this.continueOnFail.get(i) || result); i++) {
            if (!this.rules.get(i).validate(value)) {
                String msg = this.rules.get(i).getMessage();
                // An empty message marks failure without adding text, and count tracks only
                // written messages, so commas fall only between them.
                if (msg.length() != 0) {
                    if (count > 0) {
                        errorBuffer.append(separator);
                    }

                    errorBuffer.append(msg);
                    count++;
                }
                result = false;
            }
        }

        return result;
    }
}
