/*
 * Carries one role report whose int type picks its kind. The fields fall into groups for levels,
 * sections, quests, resources, tokens, competitions, achievements, friends and lotteries. The int
 * fields start at 0 and the Strings at null, so every field a report leaves unset keeps those
 * defaults. Nothing here ties a field to a value of type, so any combination of setters is
 * accepted.
 */
package com.fenrovan.entity;

/**
 * One role report from the game: the role, its server and the fields of the report's type.
 * The level is one value, set through setLevel and read through getLevel and getRoleLevel.
 */
public class UserExtraInfo {
    private int level;
    /**
     * An int, so a kind numbered 0 cannot be told apart from a type that was never set.
     */
    private int type;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * A count kept as an int, like the other sums here, so 0 stands both for none and for unset.
     */
    private int roleSum;
    private String vip;
    private String power;
    /**
     * A long, so it holds values past 2,147,483,647, the int limit, such as a millisecond count.
     */
    private long roleCreateTime;
    /**
     * levelType is an int while levelTypeId is text; levelVale is a separate int, and its
     * accessors keep that spelling.
     */
    private int levelType;
    private String levelTypeId;
    private int levelVale;
    /**
     * Section fields mix types: sectionType and sectionName are text, while mainSectionNo,
     * sectionValue, sectionId and sectionSum are ints.
     */
    private String sectionType;
    private int mainSectionNo;
    private int sectionValue;
    private String sectionName;
    private int sectionId;
    private int sectionSum;
    /**
     * Quest fields: questType and questId are text, questValue is an int.
     */
    private String questType;
    private int questValue;
    private String questId;
    private String shopId;
    private String partyID;
    private String partyName;
    private String professionID;
    private String professionName;
    private String questName;
    private int value;
    /**
     * tokenType is an int while tokenId is text.
     */
    private int tokenType;
    private String tokenId;
    /**
     * Resource fields: name and type are text; value, num and source are ints.
     */
    private String resourceName;
    private int resourceValue;
    private int resourceNum;
    private String resourceType;
    private int resourceSource;
    private String competeType;
    /**
     * Text rather than a boolean, so it holds whatever string the caller passes; score beside it
     * is an int.
     */
    private String isSuccess;
    private int score;
    private String achievementType;
    private int achievementSum;
    private String achievementId;
    private int friendSum;
    private String unionId;
    /**
     * An int, so its range ends at 2,147,483,647; a larger value would need a long like
     * roleCreateTime.
     */
    private int lotteryTime;
    private int lotterySum;
    private String groundId;

    public int getLevel() { return level; }
    public int getRoleLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleSum() { return roleSum; }
    public void setRoleSum(int roleSum) { this.roleSum = roleSum; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getPower() { return power; }
    public void setPower(String power) { this.power = power; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public int getLevelType() { return levelType; }
    public void setLevelType(int levelType) { this.levelType = levelType; }
    public String getLevelTypeId() { return levelTypeId; }
    public void setLevelTypeId(String levelTypeId) { this.levelTypeId = levelTypeId; }
    public int getLevelVale() { return levelVale; }
    public void setLevelVale(int levelVale) { this.levelVale = levelVale; }
    public String getSectionType() { return sectionType; }
    public void setSectionType(String sectionType) { this.sectionType = sectionType; }
    public int getMainSectionNo() { return mainSectionNo; }
    public void setMainSectionNo(int mainSectionNo) { this.mainSectionNo = mainSectionNo; }
    public int getSectionValue() { return sectionValue; }
    public void setSectionValue(int sectionValue) { this.sectionValue = sectionValue; }
    public String getSectionName() { return sectionName; }
    public void setSectionName(String sectionName) { this.sectionName = sectionName; }
    public int getSectionId() { return sectionId; }
    public void setSectionId(int sectionId) { this.sectionId = sectionId; }
    public int getSectionSum() { return sectionSum; }
    public void setSectionSum(int sectionSum) { this.sectionSum = sectionSum; }
    public String getQuestType() { return questType; }
    public void setQuestType(String questType) { this.questType = questType; }
    public int getQuestValue() { return questValue; }
    public void setQuestValue(int questValue) { this.questValue = questValue; }
    public String getQuestId() { return questId; }
    public void setQuestId(String questId) { this.questId = questId; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getPartyID() { return partyID; }
    public String getPartyName() { return partyName; }
    public String getProfessionID() { return professionID; }
    public String getProfessionName() { return professionName; }
    public String getQuestName() { return questName; }
    public void setValue(int value) { this.value = value; }
    public void setTokenType(int tokenType) { this.tokenType = tokenType; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public void setResourceName(String resourceName) { this.resourceName = resourceName; }
    public void setResourceValue(int resourceValue) { this.resourceValue = resourceValue; }
    public void setResourceNum(int resourceNum) { this.resourceNum = resourceNum; }
    public void setResourceType(String resourceType) { this.resourceType = resourceType; }
    public void setResourceSource(int resourceSource) { this.resourceSource = resourceSource; }
    public void setCompeteType(String competeType) { this.competeType = competeType; }
    public void setIsSuccess(String isSuccess) { this.isSuccess = isSuccess; }
    public void setScore(int score) { this.score = score; }
    public void setAchievementType(String achievementType) { this.achievementType = achievementType; }
    public void setAchievementSum(int achievementSum) { this.achievementSum = achievementSum; }
    public void setAchievementId(String achievementId) { this.achievementId = achievementId; }
    public void setFriendSum(int friendSum) { this.friendSum = friendSum; }
    public void setUnionId(String unionId) { this.unionId = unionId; }
    public void setLotteryTime(int lotteryTime) { this.lotteryTime = lotteryTime; }
    public void setLotterySum(int lotterySum) { this.lotterySum = lotterySum; }
    public void setGroundId(String groundId) { this.groundId = groundId; }
}
