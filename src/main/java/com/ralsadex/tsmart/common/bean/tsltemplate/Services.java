/*
 * Describes one service entry of a template: its identifier, display name, method, whether it is
 * required, a call type, a description, and lists of input and output parameters. Values come in
 * through the all-fields constructor or the setters and are read back unchanged. The two lists are
 * kept by reference, so later changes made through the caller's lists show up here too.
 */
package com.ralsadex.tsmart.common.bean.tsltemplate;

import java.util.List;

public class Services {

    private String identifier;
    private String name;
    private String method;
    private boolean required;
    private String callType;
    private String desc;
    private List<InputData> inputData;
    private List<OutputData> outputData;

    public Services(String identifier, String name, String method, boolean required,
                    String callType, String desc, List<InputData> inputData, List<OutputData> outputData) {
        super();
        this.identifier = identifier;
        this.name = name;
        this.method = method;
        this.required = required;
        this.callType = callType;
        this.desc = desc;
        this.inputData = inputData;
        this.outputData = outputData;
    }

    public void setIdentifier(String type ) {
        identifier = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setName(String type) {
        name = type;
    }

    public String getName() {
        return name;
    }

    public void setMethod(String type) {
        method = type;
    }

    public String getMethod() {
        return method;
    }

    public void setRequired(boolean type) {
        required = type;
    }

    /**
     * This boolean getter uses the get prefix rather than is.
     */
    public boolean getRequired() {
        return required;
    }

    /**
     * The Type accessors read and write the callType field; there is no getCallType or
     * setCallType.
     */
    public void setType(String type) {
        callType = type;
    }

    public String getType() {
        return callType;
    }

    public void setDesc(String type) {
        desc = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setInputData(List<InputData> type) {
        inputData = type;
    }

    public List<InputData> getInputData() {
        return inputData;
    }

    public void setOutputData(List<OutputData> type) {
        outputData = type;
    }

    public List<OutputData> getOutputData() {
        return outputData;
    }

}
