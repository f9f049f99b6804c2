/*
 * Models the remote-log-task reply as nested static classes: reply, data, tasks, command packages,
 * then params, each holding a list or object of the next level. Fields keep the JSON keys'
 * snake_case names and have only getters, so instances come from deserialization. toString turns
 * an instance back into JSON with Gson, which is handy for logging what the server sent.
 */
package com.ralsadex.tsmart.sdk.global.log.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Remote log tasks of this device:
 * {"error_code":0,"data":{"tasks":[{"id":"","command_package":[{"method":"read",
 * "property":"software.log","params":{"max_size":0,"max_time":0,"enable_cache_log":"enable",
 * "upload_cached_log":"1","file_id":""}}]}]}}
 */
public class LogTaskResult {

    private int error_code;
    private String error_des;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Creates a new Gson on each call; by default, Gson leaves null fields out of the output.
        return new Gson().toJson(this);
    }

    public static class DataBean {
        /**
         * getTasks returns null, not an empty list, when the reply has no tasks key.
         */
        private List<TasksBean> tasks;

        public List<TasksBean> getTasks() {
            return tasks;
        }

        public static class TasksBean {
            private String id;
            /**
             * Each task carries its own list of commands; a task with no command_package key
             * yields null here.
             */
            private List<CommandPackageBean> command_package;

            public String getId() {
                return id;
            }

            public List<CommandPackageBean> getCommand_package() {
                return command_package;
            }

            public static class CommandPackageBean {
                private String method;
                private String property;
                private ParamsBean params;

                public String getMethod() {
                    return method;
                }

                public String getProperty() {
                    return property;
                }

                public ParamsBean getParams() {
                    return params;
                }

                /**
                 * Missing numeric keys leave max_size and max_time at 0, and missing string keys
                 * leave the string fields null.
                 */
                public static class ParamsBean {
                    /**
                     * Size limit of a log file while the task runs, in KB.
                     */
                    private int max_size;
                    /**
                     * Upload period while the task runs, in ms.
                     */
                    private int max_time;
                    /**
                     * "enable" or "disable" writing logs to file; absent leaves it as it is.
                     */
                    private String enable_cache_log;
                    /**
                     * "1": upload the logs cached so far.
                     */
                    private String upload_cached_log;
                    private String file_id;

                    public int getMax_size() {
                        return max_size;
                    }

                    public int getMax_time() {
                        return max_time;
                    }

                    public String getEnable_cache_log() {
                        return enable_cache_log;
                    }

                    public String getUpload_cached_log() {
                        return upload_cached_log;
                    }

                    public String getFile_id() {
                        return file_id;
                    }
                }
            }
        }
    }
}
