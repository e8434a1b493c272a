/*
 * Keeps state in several processes of the same app in step over Android Messenger channels. Other
 * processes register through onRegister, which stores their pid and reply Messenger, confirms, and
 * then either sends a pause message or replays the latest relayed data for each op and scope.
 * relayMessage forwards an update to every registered process and keeps it for later registrants,
 * while notifyChanged broadcasts a scope's new agenda and then clears that scope's claims.
 * onMessage applies an incoming operation to the local tracker, records which processes claimed
 * the scope, and dispatches SYNC_MISMATCH when the agenda it computes differs from the one it
 * received.
 */
package com.apptimize;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements multi-process state synchronization on Android
 */
class MessengerBroadcaster extends SyncBase {
    private final DataStore store;
    private final Context context;
    private final Dispatcher dispatcher;
    /**
     * pids and messengers change together: a pid is added and removed along with its reply
     * Messenger.
     */
    private Set<Integer> pids = new HashSet();
    private Map<Integer, Messenger> messengers = new HashMap();
    /**
     * Holds the latest relayed bundle for each op-plus-scope key; a newer bundle with the same key
     * replaces the older one, and all are replayed to each new registrant.
     */
    private Map<String, Bundle> pendingData = new HashMap();
    static final String tag;
    private Messenger messenger = null;
    /**
     * Set by pauseAll and not cleared in this class; while it is set, new registrants get a what-5
     * message instead of the pending data.
     */
    private boolean stopped = false;
    private final int pid;
    private Scheduler scheduler;
    /**
     * For each scope, the pids that have sent an operation for it since the last notifyChanged for
     * that scope.
     */
    private Map<String, Set<Integer>> claims = new HashMap();
    /**
     * Zero means no process holds leadership; only handleClaim and clearLeader change it.
     */
    private int leaderPid = 0;

    public MessengerBroadcaster(DataStore store, Context context, Dispatcher dispatcher) {
        this.store = store;
        this.context = context;
        this.dispatcher = dispatcher;
        this.pid = android.os.Process.myPid();
    }

    final void clearLeader(Message msg) {
        // Only a release carrying the current leader's pid clears it; a release naming any other
        // pid is ignored.
        if (leaderPid == msg.arg1) {
            leaderPid = 0;
        }
    }

    final void handleClaim(Message msg) {
        Message thank = Message.obtain();
        thank.what = 3;
        thank.arg1 = 0;
        // Leadership goes to the claimant in arg1 when no one holds it or the claimant already
        // holds it. The reply's arg1 is then 1, otherwise 0; with leader 120 and claimant 340 the
        // reply carries 0.
        if (leaderPid == msg.arg1 || leaderPid == 0) {
            leaderPid = msg.arg1;

            thank.arg1 = 1;
        }

        sendWithRetry(msg.replyTo, thank);
    }

    public void onRegister(Message msg) {
        boolean earlyExit = DataStore.earlyExit;
        // The same replyTo Messenger gets the confirmation, then either the pause message or each
        // pending bundle as a what-2 message.
        int clientPid = msg.getData().getInt(strings[0]);
        pids.add(clientPid);
        messengers.put(clientPid, msg.replyTo);
        Message confirm = Message.obtain();
        confirm.what = 4;
        sendWithRetry(msg.replyTo, confirm);

        if (stopped) {
            Message reply = Message.obtain();
            reply.what = 5;
            sendWithRetry(msg.replyTo, reply);

            if (!earlyExit) {
                return;
            }
        }

        for (Map.Entry<String, Bundle> e : pendingData.entrySet()) {
            Message updateMsg = Message.obtain();
            updateMsg.what = 2;
            updateMsg.setData(e.getValue());
            sendWithRetry(msg.replyTo, updateMsg);

            if (earlyExit) {
                return;
            }
        }
    }

    @Override
    public Messenger getMessenger() {
        // The Messenger and its handler are built on first request and run on the shared
        // Scheduler's looper; later calls return the same instance.
        if (messenger == null) {
            scheduler = Scheduler.getInstance();
            messenger = new Messenger(new ReplyHandler(this, scheduler.getLooper()));
        }

        return messenger;
    }

    final void pauseAll() {
        boolean earlyExit = DataStore.earlyExit;
        // The stopped flag keeps repeated calls from sending again. One Message object is sent to
        // every registered process.
        if (!stopped) {
            stopped = true;
            Message msg = Message.obtain();
            msg.what = 5;

            for (Map.Entry<Integer, Messenger> entry : messengers.entrySet()) {
                Messenger messenger = entry.getValue();
                sendWithRetry(messenger, msg);
                if (earlyExit) {
                    return;
                }
            }
        }
    }

    @Override
    public void relayMessage(Message msg) {
        boolean earlyExit = DataStore.earlyExit;
        // The copy keeps the original's data but is retagged as what 2, so the caller's message is
        // left unchanged.
        final Message copy = Message.obtain(msg);
        copy.what = 2;
        // Exited processes are dropped first so no send goes to a process that is gone.
        pruneDeadProcesses();
        for (Map.Entry<Integer, Messenger> entry : messengers.entrySet()) {
            Messenger messenger = entry.getValue();
            sendWithRetry(messenger, copy);

            if (earlyExit) {
                break;
            }
        }

        Bundle data = msg.getData();
        String scope = data.getString(strings[4]);
        String op = data.getString(strings[5]);
        // The bundle is stored under op followed by scope, so op set with scope user gives
        // setuser, and only the newest bundle for that pair is replayed to later registrants.
        String key = op + "" + scope;
        pendingData.put(key, data);
    }

    private boolean isSoleOwner(int pid, String scope) {
        // True only when exactly one pid has claimed the scope and it is the given pid.
        return getClaims(scope).size() == 1 && getClaims(scope).contains(pid);
    }

    /**
     * Message keys and log texts, filled once at class load by the same position-cycled XOR scheme
     * as the AudienceRule key table, with a different five-value mask.
     */
    private static final String[] strings = new String[14];
    static {
        // decode the obfuscated string table
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < strings.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int slot = position % 5;
                chars[position] = (char) (chars[position]
                        ^ (slot == 0 ? 76 : slot == 1 ? 27 : slot == 2 ? 39 : slot == 3 ? 126 : 117));
                position++;
            } while (position < chars.length);
            strings[index] = new String(chars).intern();
        }
        tag = MessengerBroadcaster.class.getSimpleName();
    }

    private void sendWithRetry(Messenger recipient, Message msg) {
        boolean earlyExit = DataStore.earlyExit;
        boolean retry = true;

        // At most three attempts. Only TransactionTooLargeException is retried, after a 30 ms
        // pause, and any other RemoteException is logged and ends the loop. If all three attempts
        // hit the size limit, the message is dropped with no log.
        for (int i = 0; retry && i < 3; ++i) {
            try {
                recipient.send(msg);
                retry = false;
            } catch (RemoteException e) {
                if (TransactionTooLargeException.class.isAssignableFrom(e.getClass())) {
                    // oversized transactions are retried after a short pause
                    retry = true;
                    // An interrupted pause does not count as a failure; the loop still tries
                    // again.
                    try {
                        Thread.sleep(30L);
                    } catch (InterruptedException interrupted) {
                        if (earlyExit) {
                            Logger.error(tag, strings[1], e);
                        }
                    }
                } else {
                    retry = false;
                    Logger.error(tag, strings[1], e);
                }
            }

            if (earlyExit) {
                break;
            }
        }

    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        String scope = data.getString(strings[11]);
        String op = data.getString(strings[6]);
        long previousAgenda = data.getLong(strings[8]);
        Object[] opArgs = (Object[]) data.getSerializable(strings[7]);
        Tracker tracker = store.getTracker(scope);
        int pid = data.getInt(strings[9]);
        // The sender's pid is recorded as a claim first, so a scope touched by just one other
        // process has exactly one claim when the check below runs.
        getClaims(scope).add(pid);
        // Operations that came from this process are not applied again; only the commit below runs
        // for them.
        if (pid != this.pid) {
            long actualAgenda = tracker.apply(op, opArgs);

            // A mismatch is reported only while the sender is the sole claimant and the agenda
            // from apply differs from the one received, for example 7 received and 8 computed.
            // Adding this pid then raises the claim count to two, so later messages for the scope
            // raise no second report until notifyChanged clears the claims.
            if (getClaims(scope).size() == 1 && previousAgenda != actualAgenda) {
                getClaims(scope).add(this.pid);
                Logger.warn(tag, String.format(strings[10], op, scope, Arrays.toString(opArgs), previousAgenda, actualAgenda));
                dispatcher.dispatch(Event.SYNC_MISMATCH, new MismatchCallback(
                        this,
                        scope,
                        op,
                        opArgs,
                        previousAgenda,
                        actualAgenda));
            }
        }

        // State is committed for every message, including those from this process.
        tracker.getState().commit();
    }

    private void pruneDeadProcesses() {
        boolean earlyExit = DataStore.earlyExit;
        ActivityManager am = (ActivityManager) context.getSystemService(strings[2]);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; in that case the warning is logged and every
        // known process is kept.
        if (processes == null) {
            Logger.warn(tag, strings[3]);
            return;
        }

        Set<Integer> seen = new HashSet();

        for (ActivityManager.RunningAppProcessInfo ai : processes) {
            seen.add(ai.pid);
            if (earlyExit) {
                break;
            }
        }

        // Iterator.remove lets entries be deleted while walking pids, and the matching Messenger
        // is removed with each one.
        Iterator<Integer> it = pids.iterator();

        while (it.hasNext()) {
            int pid = it.next();
            if (!seen.contains(pid)) {
                it.remove();
                messengers.remove(pid);
            }

            if (earlyExit) {
                break;
            }
        }
    }

    @Override
    public void notifyChanged(String scope, long agenda) {
        boolean earlyExit = DataStore.earlyExit;
        pruneDeadProcesses();
        Bundle data = new Bundle();
        data.putString(strings[13], scope);
        data.putLong(strings[12], agenda);

        Message msg = Message.obtain();
        msg.what = 1;
        msg.setData(data);

        for (Map.Entry<Integer, Messenger> e : messengers.entrySet()) {
            // Skips this process's own entry and any process that alone has claimed the scope.
            if (e.getKey().equals(pid) && !earlyExit || isSoleOwner(e.getKey(), scope) && !earlyExit) {
                continue;
            }
            Messenger m = e.getValue();
            sendWithRetry(m, msg);

            if (earlyExit) {
                break;
            }
        }

        // Claims are cleared only after the loop, because isSoleOwner reads them while choosing
        // whom to skip.
        getClaims(scope).clear();
    }

    private Set<Integer> getClaims(String scope) {
        // Creates an empty set for a scope not seen before. The stored set itself is returned, so
        // callers' additions and clears persist.
        if (!claims.containsKey(scope)) {
            claims.put(scope, new HashSet<Integer>());
        }

        return claims.get(scope);
    }
}
