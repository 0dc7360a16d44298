// Stand-in for the JMessage IM SDK's internal fetch of the no-disturb list from the server (the
// SDK and the IM server are not rebuilt here): with no server, nothing comes.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.converter.Logger;

public class GetNoDisturbListTask {
    public GetNoDisturbListTask(boolean fromServer) {
    }

    public void execute() {
        Logger.info("GetNoDisturbListTask", "no IM server here");
    }
}
