/*
 * Holds fixed object-storage settings (an access id, an access key, an endpoint host and a bucket
 * name) as private constants, each returned unchanged by its own static getter.
 */
package com.quavelia.oss.image.url;

public class OssKey {
  private static final String accessid="YOUR_ACCESS_KEY_ID";
  private static final String accesskey="YOUR_ACCESS_KEY_SECRET";
  private static final String endpoint="oss-cn-beijing.aliyuncs.com";
  private static final String bucketName="hct-product-image";

  public static String getAccessid() {
    return accessid;
  }

  public static String getAccesskey() {
    return accesskey;
  }

  public static String getEndpoint() {
    return endpoint;
  }

  public static String getBucketname() {
    return bucketName;
  }
}
