package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app platform server: live shows and work orders. The live classes of
 * the user's project (live/getLiveClassList), a class's lives newest first, paged after currId, the
 * liveId of the last one shown (getLiveList), and publishing a device the user sees as a live of a
 * class (addLive: its stream address is the device's, it ends expireTime seconds on). The work
 * orders given to the user: to do (orderStatus 0: pending, in hand, failed the check) or done
 * (1: waiting for the check, finished), latest change first, paged after currTime, the change time
 * of the last one shown (workOrder/getWorkOrderList); one order (getWorkOrder); a pending order
 * accepted (operationFlag 0: in hand) or refused (1: it leaves the lists) (acceptWorkOrder); an order
 * in hand finished with a text and pictures, kept and served under /files/ (finishWorkOrder: it then
 * waits for the check). Each change of an order is answered with the order.
 */
class LiveOrdersApi {
    static final int PENDING = 1;
    static final int REFUSE = 2;
    static final int PROCESS = 3;
    static final int CHECK = 4;
    static final int FINISH = 5;
    static final int CHECK_FAIL = 6;
    private static final List<List<Integer>> LISTS = Arrays.asList(
            Arrays.asList(PENDING, PROCESS, CHECK_FAIL), Arrays.asList(CHECK, FINISH));

    static void addTo(Map<String, StandInServer.Route> routes, Map<String, String> pages) {
        routes.put("live/getLiveClassList", c -> {
            List<State.LiveClass> list = new ArrayList<>();
            for (State.LiveClass liveClass : c.state.liveClasses) {
                if (liveClass.projectId.equals(c.user().projectId)) {
                    list.add(liveClass);
                }
            }
            return AccountApi.map("liveClassList", list);
        });
        routes.put("live/getLiveList", c -> {
            int classId = c.needInt("classId");
            int after = c.opt("currId") == null ? Integer.MAX_VALUE : c.needInt("currId");
            List<State.Live> list = new ArrayList<>();
            for (State.Live live : c.state.lives) {
                if (live.classId == classId && live.projectId.equals(c.user().projectId) && live.liveId < after) {
                    list.add(live);
                }
            }
            list.sort(Comparator.comparingInt((State.Live live) -> live.liveId).reversed());
            return AccountApi.map("liveList", list.subList(0, Math.min(list.size(), c.needInt("pageSize"))));
        });
        routes.put("live/addLive", c -> {
            State.Camera camera = c.camera();
            State.LiveClass liveClass = null;
            for (State.LiveClass each : c.state.liveClasses) {
                if (each.classId == c.needInt("classId") && each.projectId.equals(c.user().projectId)) {
                    liveClass = each;
                }
            }
            if (liveClass == null) {
                throw new Call.Fail(400, "参数错误：classId");
            }
            State.Live live = new State.Live();
            for (State.Live other : c.state.lives) {
                live.liveId = Math.max(live.liveId, other.liveId);
            }
            live.liveId++;
            live.classId = liveClass.classId;
            live.className = liveClass.className;
            live.projectId = c.user().projectId;
            live.userName = c.user().nickName;
            live.liveName = c.need("liveName");
            live.liveType = c.opt("liveType");
            live.cameraName = camera.cameraName;
            live.deviceSerial = camera.deviceSerial;
            live.chanNum = camera.chanNum;
            live.picUrl = camera.picUrl;
            live.liveAddress = "rtmp://127.0.0.1/live/" + camera.deviceSerial + "_" + camera.chanNum;
            live.topOn = c.opt("topOn") == null ? 0 : c.needInt("topOn");
            live.voiceOn = c.opt("voiceOn") == null ? 1 : c.needInt("voiceOn");
            live.beginTime = System.currentTimeMillis();
            if (c.opt("expireTime") != null) {
                live.expireTime = (long) c.needInt("expireTime");
                live.endTime = live.beginTime + live.expireTime * 1000;
            }
            c.state.lives.add(live);
            return AccountApi.map();
        });
        routes.put("workOrder/getWorkOrderList", c -> {
            List<Integer> statuses = LISTS.get(c.needInt("orderStatus") == 1 ? 1 : 0);
            long before = c.opt("currTime") == null ? Long.MAX_VALUE : Long.parseLong(c.need("currTime"));
            List<State.WorkOrder> list = new ArrayList<>();
            for (State.WorkOrder order : c.state.workOrders) {
                if (order.userId == c.user().userId && statuses.contains(order.orderStatus) && order.updateTime < before) {
                    list.add(order);
                }
            }
            list.sort(Comparator.comparingLong((State.WorkOrder order) -> order.updateTime).reversed());
            return AccountApi.map("workOrderList", list.subList(0, Math.min(list.size(), c.needInt("pageSize"))));
        });
        routes.put("workOrder/getWorkOrder", c -> reply(order(c)));
        routes.put("workOrder/acceptWorkOrder", c -> {
            State.WorkOrder order = order(c, PENDING);
            order.orderStatus = c.needInt("operationFlag") == 1 ? REFUSE : PROCESS;
            order.updateTime = System.currentTimeMillis();
            return reply(order);
        });
        routes.put("workOrder/finishWorkOrder", c -> {
            State.WorkOrder order = order(c, PROCESS, CHECK_FAIL);
            order.finishDesc = c.opt("finishDesc");
            order.imageList.addAll(c.keepUploads("images"));
            order.orderStatus = CHECK;
            order.finishTime = order.updateTime = System.currentTimeMillis();
            return reply(order);
        });
    }

    /** The user's order orderId, in one of these statuses (any when none is named). */
    private static State.WorkOrder order(Call c, Integer... statuses) {
        for (State.WorkOrder order : c.state.workOrders) {
            if (order.userId == c.user().userId && order.orderId == c.needInt("orderId")) {
                if (statuses.length > 0 && !Arrays.asList(statuses).contains(order.orderStatus)) {
                    throw new Call.Fail(3002, "工单状态已变更，请刷新");
                }
                return order;
            }
        }
        throw new Call.Fail(3001, "工单不存在");
    }

    private static Map<String, Object> reply(State.WorkOrder order) {
        return AccountApi.map("workOrderList", Arrays.asList(order));
    }
}
