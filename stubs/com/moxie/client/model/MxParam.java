/* Stand-in for Moxie's task parameters (a carrier-data service that can't be reached here). */
package com.moxie.client.model;

public class MxParam {
    private String userId;
    private String apiKey;
    private String taskType;
    private String phone;
    private String name;
    private String idcard;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
