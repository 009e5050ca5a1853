/*
 * Collects the network endpoints the app calls as string constants. It has a few host prefixes:
 * CMS_DOMAIN, the six HUDONG_*_DOMAIN hosts and VOD_DOMAIN. Most of the other fields join a fixed
 * path onto one of those prefixes, while others spell a full address out as a literal. Nearly
 * every field is static final and built only from literals, so Java treats it as a compile-time
 * constant and inlines it into the classes that read it. Three static helpers build per-item URLs
 * by putting an id between a fixed prefix and a file suffix, and nothing here sends a request
 * itself.
 */
package com.pelvania.cctv5ultimate;

/**
 * @类说明: api接口类
 */
public class Interface {

    /**
     * This is not a compile-time constant because it calls System.currentTimeMillis(). The
     * timestamp is taken once, when the class is initialized, so every read in one process run
     * sees the same query value and a new run gets a new one. Other classes read this field at run
     * time instead of inlining it.
     */
    public static final String SHARE_LOGO_URL = "https://vod.cctv.cn/cctv/cctvh5/share/share_logo1.jpg?"+System.currentTimeMillis();

    /**
     * Host prefix with no trailing slash, so every field built from it appends a path that starts
     * with "/". This field and the concatenations built from it are constant expressions, so their
     * values are compiled into the calling classes. After editing the host, those callers must be
     * recompiled too.
     */
    public static final String CMS_DOMAIN = "https://api.5club.cctv.cn";

    /**
     * Every field from here to SUPPORT_CHINA shares the CMS host and the /mobileinf/rest/ root.
     * They differ only in the segment after it (oly, womencup, asian, asiancup) and the resource
     * name, and none of them carries a query string.
     */
    public static final String DAH_BIG_ITEM = CMS_DOMAIN + "/mobileinf/rest/oly/bigitem";
    public static final String MATCH_DATA = CMS_DOMAIN + "/mobileinf/rest/womencup/dataindex";
    public static final String CUP_TEAM_DETAILS = CMS_DOMAIN + "/mobileinf/rest/womencup/team/detail";
    public static final String CUP_TEAM_LIST = CMS_DOMAIN + "/mobileinf/rest/asian/bigitem";
    public static final String WOMEN_WORLD_CUP_LINE_UP = CMS_DOMAIN + "/mobileinf/rest/womencup/team/lineup";
    public static final String WOMEN_WORLDCUP_COUNTRY_LIST = CMS_DOMAIN + "/mobileinf/rest/womencup/countrys";

    public static final String PLAYER_DETAIL = CMS_DOMAIN + "/mobileinf/rest/womencup/player/playerbasicdata";

    public static final String WOMAN_CUP_SCHEDULE = CMS_DOMAIN + "/mobileinf/rest/womencup/team/schedule";
    public static final String WOMAN_CUP_RELATEVIDEOLIST = CMS_DOMAIN + "/mobileinf/rest/womencup/relatevideolist";
    public static final String CARD_GROUPS = CMS_DOMAIN + "/mobileinf/rest/oly/cardgroups";
    public static final String CARD_GROUPS_COM = CMS_DOMAIN + "/mobileinf/rest/oly/comgroups";
    public static final String VIDEO_AD = CMS_DOMAIN + "/mobileinf/rest/oly/advertise";
    public static final String GET_YAYUN_LIVE = CMS_DOMAIN + "/mobileinf/rest/asian/liveduration";
    /**
     * COUNTRY_DETAIL and MEDEL_COUNTRY further down resolve to exactly the same string.
     */
    public static final String COUNTRY_DETAIL = CMS_DOMAIN + "/mobileinf/rest/oly/countrymedal";
    public static final String ASIAN_COUNTRY_LIST = CMS_DOMAIN + "/mobileinf/rest/asiancup/countrys";
    public static final String GET_ASIAN_CUP_LIVE_LIST = CMS_DOMAIN + "/mobileinf/rest/asiancup/liveduration";
    public static final String CMS_RECOMMEND = CMS_DOMAIN + "/mobileinf/rest/oly/recommend";
    public static final String SUPPORT_CHINA = CMS_DOMAIN + "/mobileinf/rest/oly/playerlist";


    /**
     * Full literal on a separate host, not built from CMS_DOMAIN, so editing CMS_DOMAIN leaves it
     * unchanged.
     */
    public static final String SHARE_URL = "https://api.cctv.cn/cctvmobileinf/rest/cctv/shorturl";

    /**
     * Unlike most fields this one is not final, so any class can reassign it at run time, and
     * readers always see the current value instead of an inlined copy. HISTORY_LIST,
     * DELETE_HISTORY, CONFIG, HOT_NUM, MY_INTERACTIVE, VOTE_HOT and COMMIT_GUESS behave the same
     * way.
     */
    public static String ADD_HISTORY = "https://subscribe.5club.cctv.cn/hudong/historyApi.php/viewrecords/addHistory";

    public static String HISTORY_LIST = "https://subscribe.5club.cctv.cn/hudong/historyApi.php/viewrecords/HistoryList";

    public static String DELETE_HISTORY = "https://subscribe.5club.cctv.cn/hudong/historyApi.php/viewrecords/DelHistory";


    /**
     * Built from CMS_DOMAIN but not final, so its starting value is set when the class is
     * initialized and may later be replaced by assignment.
     */
    public static String CONFIG = CMS_DOMAIN + "/mobileinf/rest/oly/config";
    public static final String PLAYBACK = CMS_DOMAIN + "/mobileinf/rest/cup/tag";

    public static final String PLAYER_LIST = CMS_DOMAIN + "/mobileinf/rest/cup/players";
    /**
     * PK_VOTE is final, while the vote endpoints on the same activitiesApi.php/vote path just
     * below are not.
     */
    public static final String PK_VOTE = "https://activity.5club.cctv.cn/hudong/activitiesApi.php/vote/PkVote";

    public static String HOT_NUM = "https://activity.5club.cctv.cn/hudong/activitiesApi.php/vote/GetHotNum";

    public static String MY_INTERACTIVE = "https://activity.5club.cctv.cn/hudong/activitiesApi.php/vote/hudong";

    public static String VOTE_HOT = "https://activity.5club.cctv.cn/hudong/activitiesApi.php/vote/HotVote";

    public static String COMMIT_GUESS = "https://activity.5club.cctv.cn/hudong/activitiesApi.php/vote/GuessVote";

    public static final String INDEX_SCHEDULE = CMS_DOMAIN + "/mobileinf/rest/oly/indexschedule";
    public static final String YAYUNHUI_SCHEDULE = CMS_DOMAIN + "/mobileinf/rest/asian/indexschedule";
    public static final String INDEX_SCHEDULE_QUERY = CMS_DOMAIN + "/mobileinf/rest/oly/schedule";
    /**
     * The guess-host endpoints in this block are written out in full instead of being built from
     * HUDONG_GUESS_DOMAIN, which is declared later. Editing that prefix therefore does not change
     * them.
     */
    public static final String GET_VIR_GOLD_RECORD = "https://guess.5club.cctv.cn/hudong/api.php/Integral/getUserMall"; //获取所有虚拟金币兑换记录
    public static final String GET_VIR_GOLD_DETAIL = "https://guess.5club.cctv.cn/hudong/api.php/Integral/getUserCurrent"; //获取虚拟金币
    public static final String INET_MARKET = "https://activity.5club.cctv.cn/hudong/api.php/Prizes/getPrize";
    public static final String GET_GOLD_DETAIL = "https://guess.5club.cctv.cn/hudong/api.php/Integral/getUserIntegral";
    public static final String GOLD_TO_VIRGOLD = "https://guess.5club.cctv.cn/hudong/api.php/Integral/userIntegralToCurrent";
    public static final String USER_POINTS = "https://guess.5club.cctv.cn/hudong/api.php/Integral/getUserIntegralCurrent";//用户积分

    /**
     * This literal repeats CMS_DOMAIN's host, so it would keep the old host if CMS_DOMAIN were
     * edited.
     */
    public static final String AD_EVENT = "https://api.5club.cctv.cn/mobileinf/rest/receive/advertise";
    public static final String TOPIC_ZAN = "https://activity.5club.cctv.cn/hudong/activitiesApi.php/vote/TopicZan";

    public static final String TOPIC_LIST = "https://activity.5club.cctv.cn/hudong/activitiesApi.php/vote/TopicList";

    /**
     * AD_BASE ends with "/" while AD_URL has no leading slash and ends with "?". AD_BASE + AD_URL
     * therefore forms one path whose query string begins right after it, so appending "k=v" gives
     * ".../fetch_creative?k=v". Changing either end would add or drop a slash in the join.
     */
    public static final String AD_BASE = "https://oa-mssp.data.aliyun.com/";

    public static final String AD_URL = "fetch_creative?";


    public static final String UPDATE_APP = "https://vod.cctv.cn/apk/cctvapp/updateVersion.json";
    public static final String UPDATE_APP_1 = "http://vod.cctv.cn/cctv/cctvh5/test/updateVersion-test-1.json";
    public static final String UPDATE_APP_2 = "http://vod.cctv.cn/cctv/cctvh5/test/updateVersion-test-0.json";

    public static final String INVESTIGATION = "https://activity.5club.cctv.cn/hudong/researchApi.php/research/getResearch";

    public static final String GET_INVESTIGATION = "https://activity.5club.cctv.cn/hudong/researchApi.php/research/getResult";

    public static final String COMMENT_INVESTIGATION = "https://activity.5club.cctv.cn/hudong/researchApi.php/research/submit";

    /**
     * These comment endpoints spell out the comment host with the commentApi.php path. For
     * example, COMMENT_ADD equals HUDONG_COMMENT_DOMAIN + SERVER_HOST_COMMENT +
     * "Comment/addComment", but it does not follow either field if they change.
     */
    public static final String COMMENT_XIAN_SHEN_HOU_FA = "https://comment.5club.cctv.cn/hudong/commentApi.php/comment/examineComment";//评论预审是否需要后法

    public static final String COMMENT_ADD = "https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/addComment";//评论

    /**
     * Equals HUDONG_USER_DOMAIN + SERVER_HOST + "CommentUser/sendSmsAuthCode", written as one
     * literal. COMMENT_PWD follows the same pattern.
     */
    public static final String COMMENT_CODE = "https://interact.5club.cctv.cn/hudong/V5circle.php/CommentUser/sendSmsAuthCode";//发送验证码

    public static final String COMMENT_PWD = "https://interact.5club.cctv.cn/hudong/V5circle.php/CommentUser/setUser";//修改评论密码

    public static final String COMMENT_REPLY_ADD = "https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/addReply";//评论回复

    public static final String COMMENT_GET_MYCOMMENT = "https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/getMyCommentList";//获取我的评论

    public static final String COMMENT_GET_COMMENT_LIST = "https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/getCommentList";//获取评论列表

    public static final String COMMENT_GET_REPEAT = "https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/getMyReplyList";//获取我的评论回复

    public static final String COMMENT_GET_REPLY_LIST = "https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/getReplyCommentList";//获取回复列表

    /**
     * The liveApi.php endpoints from here on are literals on the activity host, each equal to
     * HUDONG_OTHER_DOMAIN + "/liveApi.php/" + controller and action.
     */
    public static final String AWARD_INFO = "https://activity.5club.cctv.cn/hudong/liveApi.php/draw/drawInfo"; //抽奖信息

    public static final String LIVE_ANSWER_GET_INFO = "https://activity.5club.cctv.cn/hudong/liveApi.php/user/getInfo"; //直播答题用户信息

    public static final String ANSWER_ORDER = "https://activity.5club.cctv.cn/hudong/liveApi.php/exam/subscribe"; //直播答题预约

    public static final String LOTTERY_RESULT = "https://activity.5club.cctv.cn/hudong/liveApi.php/draw/drawResult";//抽奖结果

    public static final String SUBMIT_ADDRESS = "https://activity.5club.cctv.cn/hudong/liveApi.php/user/submitAddress";//提交地址

    public static final String AWARD_DETILE = "https://activity.5club.cctv.cn/hudong/liveApi.php/draw/userDetail"; //中奖纪录接口

    public static final String USE_REVIVE_CARD = "https://activity.5club.cctv.cn/hudong/liveApi.php/user/useCard";//使用复活卡

    public static final String CARD_DETAILS = "https://activity.5club.cctv.cn/hudong/liveApi.php/user/cardInfo";//查询个人复活卡数量

    public static final String GET_CARD = "https://activity.5club.cctv.cn/hudong/liveApi.php/user/getCard";//领取复活卡

    public static final String ANSWER_LIVE_DETAIL = "https://activity.5club.cctv.cn/hudong/liveApi.php/exam/getinfo"; //体育大挑战详情

    /**
     * This points at an HTML page, not a data endpoint, unlike the liveApi.php neighbours.
     */
    public static final String ANSWER_LIVE_VIDEO = "https://vod.cctv.cn/cctv/cctvh5/cctv5/2019/07/tiyuzhibo/index.html"; //体育大挑战视频地址

    public static final String RACK_LIST = "https://activity.5club.cctv.cn/hudong/liveApi.php/exam/rank"; //排行榜


    /**
     * The six HUDONG_*_DOMAIN prefixes end without a slash, so each join below supplies the
     * leading "/". For example, HUDONG_MSG_DOMAIN + "/api.php/Message/getCommMessageList" yields
     * the message host followed by that path.
     */
    public static final String HUDONG_OTHER_DOMAIN = "https://activity.5club.cctv.cn/hudong";// 互动公用接口域名(活动)
    public static final String HUDONG_COMMENT_DOMAIN = "https://comment.5club.cctv.cn/hudong";//互动公用接口路径(评论)-正式
    public static final String HUDONG_GUESS_DOMAIN = "https://guess.5club.cctv.cn/hudong";//互动公用接口路径(竞猜)
    /**
     * Writing "final static" instead of "static final" makes no difference; these remain
     * compile-time constants like the rest.
     */
    public final static String HUDONG_USER_DOMAIN = "https://interact.5club.cctv.cn/hudong";//互动公用接口(用户)
    public final static String HUDONG_MSG_DOMAIN = "https://message.5club.cctv.cn/hudong";//互动公用接口(消息)
    public final static String HUDONG_SUB_DOMAIN = "https://subscribe.5club.cctv.cn/hudong";//互动公用接口(订阅)

    /**
     * Uses the wss scheme, so it is opened as a WebSocket over TLS rather than fetched as an HTTP
     * URL.
     */
    public static final String HUDONG_ANSWER_SOCKET = "wss://exam.cctv.cn/c5ws/channel";//websocket 连接用接口(体育大挑战)


    /**
     * Every message endpoint shares the prefix HUDONG_MSG_DOMAIN + "/api.php/Message/" and differs
     * only in the action name.
     */
    public static final String REQUEST_NEWS_COMM = HUDONG_MSG_DOMAIN + "/api.php/Message/getCommMessageList";//消息-评论接口
    public static final String REQUEST_NEWS_SYS = HUDONG_MSG_DOMAIN + "/api.php/Message/getSystemMessageList";//消息-系统接口
    public static final String DELE_ALL_NEWS_COMM = HUDONG_MSG_DOMAIN + "/api.php/Message/deleteCommMessage";//清空消息-评论接口
    public static final String DELE_ALL_NEWS_SYS = HUDONG_MSG_DOMAIN + "/api.php/Message/deleteSysMessage";//清空消息-系统接口
    public static final String UPDATE_NEWS = HUDONG_MSG_DOMAIN + "/api.php/Message/updateUserMessage";//消息更新接口
    public static final String ADD_NEWS = HUDONG_MSG_DOMAIN + "/api.php/Message/addUserMessage";//消息添加接口
    public static final String UNREAD_NEWS = HUDONG_MSG_DOMAIN + "/api.php/Message/getNoreadMessagenum";//消息-存在未读消息

    /**
     * These two are static JSON files under /json/guess/ rather than api.php actions. The
     * guess-list files further down sit under /guess/ with no /json/ segment.
     */
    public static final String GUESS_CHAMPION = HUDONG_GUESS_DOMAIN + "/json/guess/champion.json";//竞猜-冠军
    public static final String GUESS_SHOES = HUDONG_GUESS_DOMAIN + "/json/guess/golden_boot.json";//竞猜-金靴
    /**
     * A single URL handles both subscribing and cancelling, so the URL alone does not say which
     * operation a request performs.
     */
    public static final String ADD_DEL_ORDER = HUDONG_SUB_DOMAIN + "/api.php/match/setmatch";//赛程订阅与取消
    public static final String GET_ORDER_NUMBER = HUDONG_SUB_DOMAIN + "/api.php/match/matchlist";//获取赛程订阅数量

    public static final String HUDONG_LIKE_TEAM = HUDONG_SUB_DOMAIN + "/api.php/favorite/setfavorite";//设置 取消国家支持
    public static final String HUDONG_UPDATA_FOLLOW = HUDONG_SUB_DOMAIN + "/api.php/favorite/addfavorite"; //频道关注数目更新
    public static final String HUDONG_FOLLOW_LIST = HUDONG_SUB_DOMAIN + "/api.php/favorite/followlist";//频道关注列表
    public static final String INTERACT_URL = HUDONG_GUESS_DOMAIN + "/guess/hudong.json";//竞猜列表
    public static final String INTERACT_YOU_GUESS_URL = HUDONG_GUESS_DOMAIN + "/guess/guesslist.json";//有奖竞猜列表
    public static final String NIU_LIST = HUDONG_GUESS_DOMAIN + "/guess/descGuessList.json";//非竞猜页面右侧    牛娘   列表
    public static final String XIONG_LIST = HUDONG_GUESS_DOMAIN + "/guess/ascGuessList.json";//非竞猜页面右侧    雄安   列表
    /**
     * Video favourites go through the Collect controller and article favourites through
     * CollectArticle. Each kind has its own list, add and delete actions.
     */
    public static final String COLLECT_VIDEO = HUDONG_OTHER_DOMAIN + "/api.php/Collect/getVideoList"; //获取收藏视频
    public static final String COLLECT_TEXT = HUDONG_OTHER_DOMAIN + "/api.php/CollectArticle/getArticleList"; //获取收藏文章
    public static final String ADD_COLLECT_VIDEO = HUDONG_OTHER_DOMAIN + "/api.php/Collect/addVideo"; //添加收藏视频
    public static final String ADD_COLLECT_TEXT = HUDONG_OTHER_DOMAIN + "/api.php/CollectArticle/addArticle"; //添加收藏文章
    public static final String DELE_COLLECT_VIDEO = HUDONG_OTHER_DOMAIN + "/api.php/Collect/delCollectVideo"; //删除收藏视频
    public static final String DELE_COLLECT_TEXT = HUDONG_OTHER_DOMAIN + "/api.php/CollectArticle/delArticle"; //删除收藏文章

    /**
     * Path segments keep their letter case as written, for example "user/userExit" next to
     * "User/userList". Copying a path to a new constant must preserve the case exactly.
     */
    public static final String USER_EXIT = HUDONG_USER_DOMAIN + "/api.php/user/userExit";//用户-退出
    public static final String USER_REPORT = HUDONG_USER_DOMAIN + "/api.php/Feedback/addFeedback";//用户-举报
    /**
     * CLICK_PRAISE uses the activity host while its neighbours use the user host, so the labels in
     * the trailing comments do not decide the host.
     */
    public static final String CLICK_PRAISE = HUDONG_OTHER_DOMAIN + "/api.php/Feedback/addZan";//用户-点赞
    public static final String USER_ACCOUNT_LIST = HUDONG_USER_DOMAIN + "/api.php/User/userList";//用户-账号管理
    public static final String GET_INFO = HUDONG_USER_DOMAIN + "/api.php/User/userGetInfo";//用户-获取信息
    public static final String USER_REGIST = HUDONG_USER_DOMAIN + "/api.php/User/userRegister";//用户-注册
    public static final String XIUZAN_USER_URL = HUDONG_USER_DOMAIN + "/api.php/user/getusersecretinfo";
    public static final String PHONE_VERIFY = HUDONG_USER_DOMAIN + "/api.php/Mall/userCheckSmscode";//金币商城-手机号验证
    public static final String MALL_CODE = HUDONG_USER_DOMAIN + "/api.php/Mall/sendUserPhoneCode";//金币商城-发送验证码
    public static final String PRODUCT_CONVERT = HUDONG_USER_DOMAIN + "/api.php/Mall/exchangMall";//金币商城-产品兑换
    public static final String GET_TOPIC_CONTENT = HUDONG_OTHER_DOMAIN + "/topicApi.php/topic/getTopic";//专题页-获取内容
    public static final String TOPIC_ADDWORDS = HUDONG_OTHER_DOMAIN + "/topicApi.php/topic/addWords";//话题评论-添加评论
    public static final String TOPIC_COMMENT_TOP_WORDS = HUDONG_OTHER_DOMAIN + "/topicApi.php/topic/topWords";//专题评论-点赞
    public static final String GET_TOPIC_COMMENT = HUDONG_OTHER_DOMAIN + "/topicApi.php/topic/getWordsList";//专题评论-获取列表
    public static final String FOLLOW_ITEM_LIST = HUDONG_USER_DOMAIN + "/api.php/Feedback/getbook";//获取订阅列表
    /**
     * CANCEL_FOLLOW_ITEM and ADD_FOLLOW_ITEM hold identical strings, so the URL alone cannot tell
     * the two operations apart.
     */
    public static final String CANCEL_FOLLOW_ITEM = HUDONG_USER_DOMAIN + "/api.php/Feedback/book";//取消订阅
    public static final String ADD_FOLLOW_ITEM = HUDONG_USER_DOMAIN + "/api.php/Feedback/book";//添加订阅
    public static final String SIGN_LOGIN = HUDONG_USER_DOMAIN + "/api.php/user/firstLoginEveryday";//每日首次登录
    public static final String GET_INTEGRAL = HUDONG_OTHER_DOMAIN + "/api.php/Feedback/addShare";//分享获取积分
    public static final String ADD_TOPIC = HUDONG_OTHER_DOMAIN + "/activitiesApi.php/vote/addTopic";//添加话题
    public static final String VOTE_LIST = HUDONG_OTHER_DOMAIN + "/activitiesApi.php/vote/list";//投票列表
    public static final String SUPPORT = HUDONG_OTHER_DOMAIN + "/api.php/Support/getsupport";//获取支持
    public static final String SUPPORT_TEAM = HUDONG_OTHER_DOMAIN + "/api.php/Support/addsupport";//添加支持
    public static final String PHONE_LOGIN = HUDONG_USER_DOMAIN + "/api.php/user/userLoginBySms";//手机号登录或注册
    public static final String PHONE_CODE = HUDONG_USER_DOMAIN + "/api.php/user/userSmscode";//获取手机验证码
    public static final String CHANGE_INFO = HUDONG_USER_DOMAIN + "/api.php/user/userUpdate";//修改用户信息
    public static final String MERGE_ACCOUNT = HUDONG_USER_DOMAIN + "/api.php/User/userMerge";//合并账号
    public static final String GET_INTERACT_URL = HUDONG_GUESS_DOMAIN + "/api.php/Guess/getUserGuessList";//获取竞猜列表
    /**
     * Each V5circle.php endpoint equals HUDONG_USER_DOMAIN + SERVER_HOST + controller/action. For
     * example, "Recommend/RecommendList" gives RECOMMEND.
     */
    public static final String RECOMMEND = HUDONG_USER_DOMAIN + "/V5circle.php/Recommend/RecommendList";//用户个人中心推荐接口
    public static final String RECOMMEN_FOCUS = HUDONG_USER_DOMAIN + "/V5circle.php/Recommend/RecommendFocus";//个人中心话题列表推荐
    public static final String RECOMMEND_HOT = HUDONG_USER_DOMAIN + "/V5circle.php/Recommend/RecommendToUser";//搜索页面的热门用户
    public static final String RECOMMENT_HUATI_HOT = HUDONG_USER_DOMAIN + "/V5circle.php/Recommend/RecommendToSpecial";//搜索页面话题推荐
    /**
     * USER_INFO and USER_DYNAMIC_COMMENT_BASE_INFO resolve to the same string.
     */
    public static final String USER_INFO = HUDONG_USER_DOMAIN + "/V5circle.php/Dynamic/getCommentUserInfo";//获取个人中心基本信息
    public static final String USER_DYNAMIC_COMMENT_INFO = HUDONG_USER_DOMAIN + "/V5circle.php/Dynamic/getCommentInfo";//获取动态评论基础信息
    public static final String USER_DYNAMIC_COMMENT_BASE_INFO = HUDONG_USER_DOMAIN + "/V5circle.php/Dynamic/getCommentUserInfo";//评论用户基础信息
    public final static String USER_FOLOLOW = HUDONG_USER_DOMAIN + "/V5circle.php/Userfollow/Follow";//个人中心关注
    public static final String USER_DYNAMIC_COMMENT_LIST = HUDONG_USER_DOMAIN + "/V5circle.php/Dynamic/getCommentList";//获取动态评论列表
    public static final String USER_DYNAMIC_RELEASE = HUDONG_USER_DOMAIN + "/V5circle.php/Dynamic/Release";//发布用户发布的评论
    public static final String CHANGE_PWD = HUDONG_USER_DOMAIN + "/api.php/user/updatePassword";//修改项目性管理密码
    public static final String FIND_PWD = HUDONG_USER_DOMAIN + "/api.php/user/forgetPassword";//找回密码
    public static final String USER_LOGIN = HUDONG_USER_DOMAIN + "/api.php/User/userLogin";//用户登录
    public static final String AUTH_PHONE = HUDONG_USER_DOMAIN + "/api.php/user/userBindphone";//绑定手机号
    public static final String THIRD_LOGIN = HUDONG_USER_DOMAIN + "/api.php/User/userOauth";//第三方用户授权登陆
    public static final String USER_MY_ATTENTION = HUDONG_USER_DOMAIN + "/V5circle.php/Userfollow/UserFollowList";//我的关注接口
    public static final String USER_FOLLOW_DYNAM = HUDONG_USER_DOMAIN + "/V5circle.php/Userfollow/UserFollowDynamic";//我的关注的动态列表接口
    public static final String USER_ZHAN_CAI_LIU = HUDONG_USER_DOMAIN + "/V5circle.php/Userfollow/UserFabulous";//我的关注-帖子点赞数

    /**
     * Several guess constants share a URL: GUESS_DETAILS with GUESS_QUESTION, JOIN_GUESS with
     * GUESS_COMMIT, and GET_GUESS_TOPIC with GET_GUESS_TOPIC_RESULT. Editing one of a pair does
     * not change the other.
     */
    public static final String GUESS_DETAILS= HUDONG_GUESS_DOMAIN+"/api.php/Guess/getQuestion";//竞币详情
    public static final String GUESS_QUESTION = HUDONG_GUESS_DOMAIN +"/api.php/Guess/getQuestion";//获取竞猜答案
    public static final String GUESS_COMMIT = HUDONG_GUESS_DOMAIN +"/api.php/Guess/userGuess";//提交答案
    public static final String GUESS_DETAIL = HUDONG_GUESS_DOMAIN +"/api.php/Guess/getGuesshis";//获取竞猜结果
    public static final String PK_SUBMIT_URL = HUDONG_GUESS_DOMAIN +"/api.php/Vote/submitVote";//pk投票页面-提交接口
    public static final String JOIN_GUESS = HUDONG_GUESS_DOMAIN +"/api.php/Guess/userGuess";//提交参与竞猜
    public static final String GET_GUESS_LIST = HUDONG_GUESS_DOMAIN +"/api.php/Guess/getExtend";//提交参与竞猜   -已结束列表
    public static final String GET_GUESS_INTERACTION_LIST = HUDONG_GUESS_DOMAIN +"/api.php/Guess/getMatchList";//获取赛事列表
    public static final String ADD_GUESS_INTERACTION_LIST = HUDONG_GUESS_DOMAIN +"/api.php/Guess/addtEventList";//添加赛事
    public static final String GET_GUESS_MATCH = HUDONG_GUESS_DOMAIN +"/api.php/Guess/addtMatch";//添加赛事
    public static final String GET_GUESS_TOPIC = HUDONG_GUESS_DOMAIN +"/api.php/Guess/getQuestionnaire";//获取赛事决策列表
    public static final String GET_GUESS_TOPIC_RESULT = HUDONG_GUESS_DOMAIN +"/api.php/Guess/getQuestionnaire";//获取赛事决策列表

    public static final String GET_RELATIVE_COUNT = HUDONG_OTHER_DOMAIN + "/api.php/Feedback/getVoteList";//互动-点赞量获取接口
    /**
     * Goes through /api.php/, whereas COMMENT_ADD uses /commentApi.php/ on the same host, so the
     * two are distinct URLs.
     */
    public static final String ADD_COMMENT = HUDONG_COMMENT_DOMAIN + "/api.php/Comment/addComment";//添加评论
    /**
     * REPLY ends in "addreply" and REPLYCOM in "addReply". Because they differ only in letter
     * case, String.equals treats them as different URLs.
     */
    public static final String REPLY = HUDONG_COMMENT_DOMAIN + "/api.php/Comment/addreply";//添加评论回复
    public static final String REPLYCOM = HUDONG_COMMENT_DOMAIN + "/api.php/Comment/addReply";//所有评论回复接口
    /**
     * PINGLUNLIST is an api.php action, while getPinglunUrl below builds a static JSON file path
     * on the same host.
     */
    public static final String PINGLUNLIST = HUDONG_COMMENT_DOMAIN + "/api.php/Comment/getCommentList";//所有评论接口
    public static final String TOP_COMMENT = HUDONG_COMMENT_DOMAIN + "/api.php/Comment/topComment";//为评论点赞
    public static final String GET_LIVE_COMMENT = HUDONG_COMMENT_DOMAIN + "/api.php/Comment/getLiveComment";//直播间评论

    public static final String SPORT_MAN_DETAIL = CMS_DOMAIN + "/mobileinf/rest/oly/player";//人物页面
    /**
     * COUNTRY_DATA, PLAY_DATA and TEAM_COMPARE load the same page and differ only in the type
     * query value (team, player, compare). Because a "?" is already present, any further parameter
     * must be joined with "&".
     */
    public static final String COUNTRY_DATA = "https://vod.cctv.cn/cctv/cctvh5/sjzxNew/index.html?type=team";//信息中心国家战报
    public static final String PALACE_DATA = "https://vod.cctv.cn/cctv/cctvh5/yangshi/index.html";
    public static final String PLAY_DATA = "https://vod.cctv.cn/cctv/cctvh5/sjzxNew/index.html?type=player";//信息中心人物战报
    public static final String CHAO_NENG_DATA = "https://vod.cctv.cn/cctv/cctvh5/worldcup/dc/topdata.html";
    public static final String TEAM_COMPARE = "https://vod.cctv.cn/cctv/cctvh5/sjzxNew/index.html?type=compare";//信息中心球队对比数据

    public static final String V5_SHARE_ADDRESS = "https://vod.cctv.cn/cctv5/weiwuquan/V5.html";//话题详情分享地址

    /**
     * Ends with "pageid=", so the caller appends the page id directly. An id containing "&" or "#"
     * would have to be percent-encoded first or it would end the parameter.
     */
    public static final String H5_ZHUANTI_SHARE = "https://vod.cctv.cn/cctv/cctvh5/cctv5/share/topic/index.html?pageid=";//分享专题

    public static final String GET_VOICE_DETAILS = CMS_DOMAIN + "/mobileinf/rest/oly/audiolive";
    public static final String GET_VIDEOLIVELIST_DAY = CMS_DOMAIN + "/mobileinf/rest/oly/videolivelist/day";
    public static final String GET_LIVE_LIST_NAV = CMS_DOMAIN + "/mobileinf/rest/oly/livenav";
    /**
     * Same string as COUNTRY_DETAIL above.
     */
    public static final String MEDEL_COUNTRY = CMS_DOMAIN + "/mobileinf/rest/oly/countrymedal";  //国家详情
    public static final String MEDEL = CMS_DOMAIN + "/mobileinf/rest/oly/medallist";  //奖牌榜
    public static final String AFCCUP_LIVEDATA_H5 = "https://vod.cctv.cn/cctv/cctvh5/livedataNew/index.html";  //联赛H5数据页
    /**
     * Uses its own collect host and is not tied to CMS_DOMAIN.
     */
    public static final String SELVEZO_AGENT = "https://collect.cctv.cn/cctvmobileinf/rest/cctv/receive/app";//联赛公有接口
    public static final String GET_VOICE_LIST = CMS_DOMAIN + "/mobileinf/rest/oly/audiolivelist";
    public static final String GET_VOICE_DURATION = CMS_DOMAIN + "/mobileinf/rest/oly/duration";  //音频直播时长
    public static final String YAYUNHUI_MEDAL = CMS_DOMAIN + "/mobileinf/rest/asian/medallist";

    public static final String YAYUN_ITEM_DETAIL = CMS_DOMAIN + "/mobileinf/rest/womencup/team/tag";

    public static final String COLUMN_DETAIL = CMS_DOMAIN + "/mobileinf/rest/oly/columnVideoList";

    /**
     * Returns AVATAR_IMAGER_URL + imgID + "_1x1.png", so imgID "abc" gives the avatar prefix
     * followed by "abc_1x1.png". The body may refer to AVATAR_IMAGER_URL even though that field is
     * declared later, because forward-reference rules restrict only field initializers. If imgID
     * is null, Java string concatenation produces "null_1x1.png".
     */
    public static final String getAvatarImagerUrl(String imgID){
    	return AVATAR_IMAGER_URL+imgID+"_1x1.png";
    }

    /**
     * Two stream endpoints on the same path that differ only in the final action, getstream versus
     * getscreenstream.
     */
    public static final String ENCRYPTING = "https://vdn.cctv.cn/cctvmobileinf/rest/cctv/videoliveUrl/getstream";
    public static final String ENCRYPTING_DLNA = "https://vdn.cctv.cn/cctvmobileinf/rest/cctv/videoliveUrl/getscreenstream";
    /**
     * Joins with "/commentApi.php/" rather than "/api.php/", so COMMENT_DIANZHAN differs from
     * TOP_COMMENT even though both end in Comment/topComment. COMMENT_JUBAO equals
     * HUDONG_COMMENT_DOMAIN + SERVER_HOST_COMMENT + "Report/addReport".
     */
    public static final String COMMENT_JUBAO = HUDONG_COMMENT_DOMAIN+"/commentApi.php/Report/addReport";
    public static final String COMMENT_DIANZHAN = HUDONG_COMMENT_DOMAIN+"/commentApi.php/Comment/topComment";

    /**
     * Private, and within this class read only by getAvatarImagerUrl and getPlayerAvatarUrl. The
     * trailing "/" lets both helpers append an id with no separator.
     */
    private static final String AVATAR_IMAGER_URL = "http://pic.5club.cctv.cn/photoAlbum/womencup/small/";

    public static final String OSS_UPLOAD = "https://203.0.113.10/cctv/201709/userApi.php/user/uploadOss";

    public static final String WEBSOCKET_GUESS_URL = "ws://203.0.113.20:1000/ws";

    /**
     * Uses the topicApi.php path on the activity host, like the topic endpoints earlier.
     */
    public static final String TOPIC_UPLOAD_IMG = HUDONG_OTHER_DOMAIN+"/topicApi.php/topic/uploadImg";

    /**
     * Each share address from here to VERTICAL_VIDEO_LIVE ends with "?id=", so the shareable link
     * is the prefix plus the item id. For example, id "123" gives ".../article.html?id=123".
     */
    public static final String SHARE_ARTICLE_URL = "https://vod.cctv.cn/cctv/cctvsportsshare/article/article.html?id=";

    public static final String SHARE_PLAYERS_URL = "https://vod.cctv.cn/cctv/cctvsportsshare/yundongyuan/yundongyuan.html?id=";

    public static final String SHARE_TUJI_URL = "https://vod.cctv.cn/cctv/cctvsportsshare/photo/photo.html?id=";

    public static final String SHARE_AUDIOLIVE_URL = "https://vod.cctv.cn/cctv/cctvsportsshare/audiolive/audiolive.html?id=";

    public static final String SHARE_VIDEOLIVE_URL = "https://vod.cctv.cn/cctv/cctvsportsshare/videolive/videolive.html?id=";

    public static final String SHARE_VIDEO_URL = "https://vod.cctv.cn/cctv/cctvsportsshare/video/video.html?id=";

    public static final String VERTICAL_VIDEO_DETAIL = "https://vod.cctv.cn/cctv/cctvsportsshare/c5shupin/index.html?id=";//竖屏视频详情

    public static final String VERTICAL_VIDEO_LIVE = "https://vod.cctv.cn/cctv/cctvh5/appshupin/tiyushupin/tiyushulive.html?id=";//竖屏直播

    /**
     * Like getAvatarImagerUrl but without the "_1x1" part. For example, iconId "7" yields the
     * avatar prefix followed by "7.png".
     */
    public static final String getPlayerAvatarUrl(String iconId){
        return AVATAR_IMAGER_URL+iconId+".png";
    }

    /**
     * Builds a static JSON path on the comment host. For example, id "42" gives
     * HUDONG_COMMENT_DOMAIN + "/json/comment/commentList_42.json", and a null id becomes
     * "commentList_null.json".
     */
    public static final String getPinglunUrl(String id){
        return HUDONG_COMMENT_DOMAIN+"/json/comment/commentList_"+id+".json";
    }

    public static final String IMGURL_234 = "http://pic.5club.cctv.cn/photoAlbum/templet/common/DEPA1468381633077199/jiayou@2x.png";

    public static final String CARD_240_YILI = "";

    /**
     * No trailing slash, so LIVE_IMG_URL and SOCIAL_URL add a leading "/". INVITE_REGIST spells
     * the same root out literally and would not follow an edit to VOD_DOMAIN.
     */
    public static final String VOD_DOMAIN = "https://vod.cctv.cn/cctv";
    public static final String INVITE_REGIST ="https://vod.cctv.cn/cctv/yaoqing/index.html";

    public static final String LIVE_IMG_URL = VOD_DOMAIN+"/cctvsports/cctv5/img/advertisingImage.jpg";

    public static final String SOCIAL_URL = VOD_DOMAIN+"/cctvh5/Socialmedia/index.html";//新媒体地址
    public static final String VIDEO_POINT = CMS_DOMAIN + "/mobileinf/rest/womencup/videopoint";//新媒体视频点位
    public static final String LIVE_POINT = CMS_DOMAIN + "/mobileinf/rest/womencup/livepoint";//新媒体直播点位
    /**
     * The path ends in a fixed "/one" segment after clicknum, so the URL needs no further path.
     */
    public static final String VR_COUNT = CMS_DOMAIN + "/mobileinf/rest/oly/clicknum/one";//VR点击数
    public static final String PROGTAM_GUIDES = CMS_DOMAIN + "/mobileinf/rest/oly/epg";  //电视台节目
    public static final String SPLASH = CMS_DOMAIN + "/mobileinf/rest/splash/update";  //开机广告
    public static final String MATCHITEM = CMS_DOMAIN + "/mobileinf/rest/oly/matchitem";  //节目名字

    public static final String VIDEO_LIVE_HOT_WORD = CMS_DOMAIN + "/mobileinf/rest/oly/livehotwords";

    public static final String VIDEO_LIVE = CMS_DOMAIN + "/mobileinf/rest/oly/videolive";

    /**
     * A path fragment with no host and slashes at both ends. It sits between a prefix without a
     * trailing slash and an action without a leading one, so HUDONG_COMMENT_DOMAIN +
     * SERVER_HOST_COMMENT + "Report/addReport" equals COMMENT_JUBAO.
     */
    public static final String SERVER_HOST_COMMENT ="/commentApi.php/";

    /**
     * A path fragment with no host: HUDONG_USER_DOMAIN + SERVER_HOST + "Recommend/RecommendList"
     * yields the same string as RECOMMEND.
     */
    public static final String SERVER_HOST ="/V5circle.php/";

    public static final String SEARCH_NEWS = CMS_DOMAIN+"/mobileinf/rest/oly/search";//搜索接口

    public static final String SEARCH_HOTWORDS = CMS_DOMAIN+"/mobileinf/rest/oly/hotwords";//热门搜索

    public static final String SHAKE_YAO_URL = CMS_DOMAIN+"/mobileinf/rest/oly/shake";//摇一摇

    public static final String LIVE_SEARCH = CMS_DOMAIN +"/mobileinf/rest/oly/searchlive";//直播搜索

    /**
     * A path fragment with no host: CMS_DOMAIN + SERVER_HOST_OLY + "search" yields the same string
     * as SEARCH_NEWS.
     */
    public static final String SERVER_HOST_OLY = "/mobileinf/rest/oly/";

    /**
     * WORLDCUP_LIVE_DATA and WORLDCUP_LIVELIST sit under the cup segment, like PLAYBACK and
     * PLAYER_LIST.
     */
    public static final String WORLDCUP_LIVE_DATA = CMS_DOMAIN +"/mobileinf/rest/cup/livedata";

    public static final String WORLDCUP_LIVELIST = CMS_DOMAIN +"/mobileinf/rest/cup/liveduration";

    /**
     * Nests under the epg path, so PROGTAM_GUIDES + "/time" equals this value. A change to one of
     * the two paths is not reflected in the other.
     */
    public static final String SERVER_TIME = CMS_DOMAIN +"/mobileinf/rest/oly/epg/time";

}
