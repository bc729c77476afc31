/*
 * Keeps an in-memory stock balance per org and material, and posts or checks bill lines against
 * it. Every path ends in post, which adds the sign times qty to the balance under an
 * "org-material" key. Check methods post into a copy of the balances. Only updateChannelInvAcc
 * changes the stored stock, even when a line drives a balance below zero.
 */
package kd.occ.ococic.mservice.api.channelinv;

import com.alibaba.fastjson.JSONObject;

import java.util.*;

/** 渠道库存账服务实现，库存账保存在内存中 */
public class ChannelInvAccServiceImpl implements ChannelInvAccService {

    /**
     * Bill lines by bill id, supplied by the caller; ids missing from the map add no lines.
     */
    private final Map<Long, List<JSONObject>> bills;
    private final Map<String, Double> acc = new HashMap<>();

    public ChannelInvAccServiceImpl(Map<Long, List<JSONObject>> bills) {
        this.bills = bills;
    }

    public void updateChannelInvAcc(List<JSONObject> infoMap) {
        updateChannelInvAcc(infoMap, false);
    }

    public void updateChannelInvAcc(List<JSONObject> infosMap, boolean unAudit) {
        post(acc, infosMap, unAudit ? -1 : 1);
    }

    public Map<Long, List<String>> checkChannelInvAccDataByBillAudit(List<Long> pkIds, String opKey) {
        return checkBills(pkIds, 1);
    }

    public Map<Long, List<String>> checkChannelInvAccDataByBillUnAudit(List<Long> pkIds, String opKey) {
        return checkBills(pkIds, -1);
    }

    public Map<Long, List<String>> checkChannelInvAccData(List<JSONObject> infos) {
        return post(new HashMap<>(acc), infos, 1);
    }

    public List<JSONObject> queryChannelAvailableInventory(List<Long> orgIds, List<Long> materials) {
        List<JSONObject> list = new ArrayList<>();
        orgIds.forEach(org -> materials.forEach(material -> list.add(new JSONObject().fluentPut("org", org)
                .fluentPut("material", material).fluentPut("qty", acc.getOrDefault(org + "-" + material, 0d)))));
        return list;
    }

    private Map<Long, List<String>> checkBills(List<Long> pkIds, int sign) {
        List<JSONObject> infos = new ArrayList<>();
        pkIds.forEach(id -> infos.addAll(bills.getOrDefault(id, new ArrayList<>())));
        return post(new HashMap<>(acc), infos, sign);
    }

    private Map<Long, List<String>> post(Map<String, Double> balances, List<JSONObject> infos, int sign) {
        Map<Long, List<String>> result = new HashMap<>();
        for (JSONObject info : infos) {
            String key = info.getLong("org") + "-" + info.getLong("material");
            // Lines with the same key accumulate, so each one sees the earlier ones; balance 5,
            // qty 8, sign -1 gives -3, which records a shortage message under the line's id.
            if (balances.merge(key, sign * info.getDoubleValue("qty"), Double::sum) < 0) {
                result.computeIfAbsent(info.getLong("id"), id -> new ArrayList<>()).add("组织-物料 " + key + " 渠道库存不足");
            }
        }
        return result;
    }
}
