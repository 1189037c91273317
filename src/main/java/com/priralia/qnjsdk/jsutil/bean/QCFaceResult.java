/*
 * Holds the result of a face capture as a plain mutable bean: a nested FaceStructBean, whose
 * ImagesBean keeps five image byte arrays and which carries a delta string, plus a result string,
 * an int result code and a separate list of image strings. Every getter returns the stored
 * reference itself, so a caller that gets a list or array and changes it changes this object as
 * well. Nothing is checked or derived here, and each field stays null, or 0 for the code, until
 * its setter runs.
 */
package com.priralia.qnjsdk.jsutil.bean;

import java.util.List;

public class QCFaceResult {

    /**
     * faceStruct : {"images":{"image_action1":"base64String","image_action2":"base64String","image_action3":"base64String","image_env":"base64String","image_best":"base64String"},"delta":"base64String"}
     * result : STRING
     * resultcode : 1
     */

    private FaceStructBean faceStruct;
    private String result;
    /**
     * A primitive int, so it reads 0 both when it was never set and when 0 was set.
     */
    private int resultcode;

    /**
     * Not part of the nested faceStruct shape described above; it is set and read on its own.
     */
    private List<String> imgs;

    public FaceStructBean getFaceStruct() {
        return faceStruct;
    }

    public void setFaceStruct(FaceStructBean faceStruct) {
        this.faceStruct = faceStruct;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    /**
     * Returns the same list instance the setter stored, or null if none was stored.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * Groups the images with the delta string; both stay null until set.
     */
    public static class FaceStructBean {
        /**
         * images : {"image_action1":"base64String","image_action2":"base64String","image_action3":"base64String","image_env":"base64String","image_best":"base64String"}
         * delta : base64String
         */

        private ImagesBean images;
        private String delta;

        public ImagesBean getImages() {
            return images;
        }

        public void setImages(ImagesBean images) {
            this.images = images;
        }

        public String getDelta() {
            return delta;
        }

        public void setDelta(String delta) {
            this.delta = delta;
        }

        /**
         * Five independent slots, each a raw byte array rather than a string, and each null until
         * its setter runs.
         */
        public static class ImagesBean {
            /**
             * image_action1 : base64String
             * image_action2 : base64String
             * image_action3 : base64String
             * image_env : base64String
             * image_best : base64String
             */

            private byte[] image_action1;
            private byte[] image_action2;
            private byte[] image_action3;
            private byte[] image_best;
            private byte[] image_env;

            /**
             * Returns the stored array itself, so writes into it change this bean; the other four
             * image getters behave the same way.
             */
            public byte[] getImage_action1() {
                return image_action1;
            }

            public void setImage_action1(byte[] image_action1) {
                this.image_action1 = image_action1;
            }

            public byte[] getImage_action2() {
                return image_action2;
            }

            public void setImage_action2(byte[] image_action2) {
                this.image_action2 = image_action2;
            }

            public byte[] getImage_action3() {
                return image_action3;
            }

            public void setImage_action3(byte[] image_action3) {
                this.image_action3 = image_action3;
            }

            public byte[] getImage_best() {
                return image_best;
            }

            public void setImage_best(byte[] image_best) {
                this.image_best = image_best;
            }

            public byte[] getImage_env() {
                return image_env;
            }

            public void setImage_env(byte[] image_env) {
                this.image_env = image_env;
            }
        }
    }
}
