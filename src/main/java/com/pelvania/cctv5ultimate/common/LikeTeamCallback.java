package com.pelvania.cctv5ultimate.common;

/**
 * Called when a like request finishes with the new total for the liked object.
 */
public interface LikeTeamCallback {
  /**
   * 点赞成功后返回点赞总数
   *
   * @param orgId 运动员id/赛事id/赛程id
   * @param likeCount 最新点赞数
   * @param type 发生点赞的类型（运动员,赛事,赛程）
   * @param isSuccess 刷新数据是否成功 true 成功
   */
  void callbackData(String orgId, String likeCount, String type, boolean isSuccess);
}
