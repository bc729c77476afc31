package kd.occ.ococic.mservice.api.channelinv;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 渠道库存账服务接口
 */
public interface ChannelInvAccService {


    /**
     * 渠道库存账更新
     * @param infoMap 变更信息
     */
    void updateChannelInvAcc(List<JSONObject> infoMap);

    /**
     * 单据审核时校验渠道库存账
     *
     * @param pkIds 单据id
     * @param opKey 操作标识
     * @return 按单据id分组的校验信息
     */
    Map<Long, List<String>> checkChannelInvAccDataByBillAudit(List<Long> pkIds, String opKey);

    /**
     * 单据反审核时校验渠道库存账
     *
     * @param pkIds 单据id
     * @param opKey 操作标识
     * @return 按单据id分组的校验信息
     */
    Map<Long, List<String>> checkChannelInvAccDataByBillUnAudit(List<Long> pkIds, String opKey);

    /**
     * 校验渠道库存账
     *
     * @param infos 变更信息
     * @return 按id分组的校验信息
     */
    Map<Long, List<String>> checkChannelInvAccData(List<JSONObject> infos);


    /**
     * 渠道库存账更新
     * @param infosMap 变更信息
     * @param unAudit 是否反审核
     */
    void updateChannelInvAcc(List<JSONObject> infosMap, boolean unAudit);


    /**
     * 查询渠道可用量
     *
     * @param orgIds 组织id
     * @param materials 物料id
     * @return 可用量信息
     */
    List<JSONObject> queryChannelAvailableInventory(List<Long> orgIds, List<Long> materials);
}
