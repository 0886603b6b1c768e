/*
 * Declares one asynchronous now-and-next query for a channel, answered through a three-outcome
 * callback and stoppable through the returned Cancellable.
 */
package ch.srg.dataProvider.integrationlayer.data.source;

import ch.srg.dataProvider.integrationlayer.retromodel.Channel;

public interface IlNowAndNextDataSource {
    Cancellable getNowAndNext(String nowNextKey, String businessUnit, String configId, GetNowAndNextCallback callback);

    interface GetNowAndNextCallback {
        void onNowAndNextLoaded(Channel channel);

        void onNowAndNextNotAvailable();

        void onNowAndNextCallCancelled();
    }
}
