/*
 * Keeps one MQTT connection open from an Android Service, reconnecting with growing delays and
 * passing each received message to the application object. The companion starts the service with
 * the server, credentials and topic as Intent extras. onStartCommand replaces any earlier client
 * and connects, and the result returns through onSuccess or onFailure. Success subscribes to the
 * topic, while a failure or lost connection schedules a timed retry. The client, topic and QoS are
 * static companion state, so the companion's publish helpers send through whatever client the
 * running service last built.
 */
package com.welderex.framework.repo.mqtt.dao

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi
import java.util.Timer
import java.util.TimerTask
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * The service is both the action listener for connect calls and the client callback for connection
 * and message events.
 */
class AppMqttService : Service(), IMqttActionListener, MqttCallbackExtended {

    /**
     * Retry budget: scheduleRetry counts it down, and a reset restores it to 10.
     */
    private var retryCount = 10
    private var connectOptions: MqttConnectOptions? = null
    private var retryInterval = 0L
    private var retryTimer: Timer? = null

    /**
     * Subscribe results are only logged, and nothing retries a failed subscription.
     */
    class SubscribeListener : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) = WelderexLogApi.dLog("【mqtt订阅】->onSuccess()")

        override fun onFailure(asyncActionToken: IMqttToken?, cause: Throwable?) =
                WelderexLogApi.dLog("【mqtt订阅】->onFailure() cause=${cause?.message}")

    }

    class UnsubscribeListener : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) = WelderexLogApi.dLog("【mqtt取消订阅】->onSuccess()")

        override fun onFailure(asyncActionToken: IMqttToken?, cause: Throwable?) =
                WelderexLogApi.dLog("【mqtt取消订阅】->onFailure() cause=${cause?.message}")
    }

    /**
     * Each call spends one retry, and the delay grows with the retries already used. With
     * retryCount 10, the first call leaves 9 and waits 2*(10-9)*1000 = 2000 ms, and the last
     * leaves 0 and waits 20000 ms. After that the count is negative and takeIf skips scheduling,
     * so at most ten retries run between resets.
     */
    @Synchronized
    private fun scheduleRetry() {
        (--retryCount).takeIf { it >= 0 }?.apply {
            retryInterval = 2 * (10 - this) * 1000L
            // A daemon Timer thread runs the retry, so a pending retry does not hold the process
            // alive.
            retryTimer = Timer("welderex_mqtt", true).apply {
                schedule(
                        object : TimerTask() {
                            override fun run() {
                                WelderexLogApi.nLog("${serviceTag()}->onRetryConnect()->startConnecting() " +
                                        "retryCount=$retryCount retryInterval=$retryInterval")
                                connect()
                            }
                        },
                        retryInterval
                )
            }
        }
    }

    /**
     * Called after every successful or fresh connection, so a later failure starts again from the
     * 2-second delay.
     */
    @Synchronized
    private fun resetRetryCount2() {
        WelderexLogApi.nLog("${serviceTag()}->resetRetryCount()")
        retryCount = 10
        retryInterval = 0
        retryTimer?.cancel()
    }

    /**
     * The connect result arrives asynchronously through this service's onSuccess or onFailure.
     */
    @Synchronized
    private fun connect() {
        try {
            WelderexLogApi.dLog("【mqtt开始连接】")
            with(client) {
                // Does nothing when no client exists yet or it is already connected, so extra
                // retries cannot open a second connection.
                if (this == null || isConnected) {
                    return
                }
                // When the network is down, no connect call is made, so neither result callback
                // runs.
                if (WelderexAppRequestApi.isNetworkAvailable(this@AppMqttService)) {
                    connect(connectOptions, null, this@AppMqttService)
                }
            }
        } catch (e: Throwable) {
            WelderexLogApi.exception(serviceTag(), e)
        }
    }

    /**
     * Unsubscribes before subscribing, so a repeated subscribe for the same topic does not stack.
     */
    private fun subscribe() {
        try {
            client?.unsubscribe(subscribeTopic, null, UnsubscribeListener())
            client?.subscribe(subscribeTopic, qos, null, SubscribeListener())
        } catch (e: Throwable) {
            WelderexLogApi.exception(serviceTag(), e)
        }
    }

    private fun startConnecting2(
            account: String?,
            token: String?,
            serverUri: String?,
            clientId: String?,
            topic: String?
    ) {
        // Unlike startService2, this check also rejects an empty token.
        if (account.isNullOrEmpty() or token.isNullOrEmpty() or serverUri.isNullOrEmpty()
                or clientId.isNullOrEmpty() or topic.isNullOrEmpty()) {
            WelderexLogApi.eLog(
                    "${serviceTag()}->startConnecting()" +
                            " failed account=$account or serverUri=$serverUri or clientId=$clientId or topic=$topic is null!")
            return
        }
        try {
            // A new client replaces the shared static one after the previous one is disconnected.
            client?.apply {
                try {
                    disconnect()
                } catch (e: Throwable) {
                    WelderexLogApi.exception(serviceTag(), e)
                }
                unregisterResources()
            }
            // The service is the client's callback, so connectionLost, connectComplete and
            // messageArrived below receive its events.
            client = MqttAndroidClient(this, serverUri, clientId).apply {
                setCallback(this@AppMqttService)
            }
            // A clean session makes the broker drop subscriptions on disconnect, which is why
            // connectComplete subscribes again after a reconnect.
            connectOptions = MqttConnectOptions().apply {
                isCleanSession = true
                connectionTimeout = 15
                // 心跳间隔取50到54秒的随机数
                keepAliveInterval = (50..54).random()
                userName = account
                password = token?.toCharArray()
                // The library's own automatic reconnect runs as well as the timed retries from
                // scheduleRetry.
                isAutomaticReconnect = true
            }
            // Clears any pending retry timer from an earlier client before the new one connects.
            resetRetryCount2()
            connect()
        } catch (e: MqttException) {
            WelderexLogApi.exception(serviceTag(), e)
        }
    }

    override fun connectionLost(cause: Throwable?) {
        try {
            WelderexLogApi.nLog(
                    "【mqtt连接断开】->connectionLost() cause.cause=${cause?.cause} cause.message=${cause?.message}"
            )
            scheduleRetry()
        } catch (e: Exception) {
            WelderexLogApi.exception(serviceTag(), e)
        }
    }

    /**
     * Only reconnects are handled here: the first connection subscribes in onSuccess.
     */
    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        try {
            if (reconnect) {
                resetRetryCount2()
                subscribe()
            }
        } catch (e: Exception) {
            WelderexLogApi.exception(serviceTag(), e)
        }
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
        try {
            WelderexLogApi.nLog("${serviceTag()}->deliveryComplete() token=${token?.message}")
        } catch (e: Exception) {
            WelderexLogApi.exception(serviceTag(), e)
        }
    }


    override fun messageArrived(topic: String?, message: MqttMessage?) {
        try {
            // The payload is decoded as UTF-8, and the message id goes with the text to the
            // application.
            val message2 = message?.payload?.toString(Charsets.UTF_8)
            WelderexLogApi.nLog(
                    "【mqtt收到消息】->messageArrived() topic=$topic messageId=${message?.id} message=$message2"
            )
            if (message != null) {
                AppBaseApplication.application.onAppMqttEvent(message.id, message2)
            }
        } catch (e: Exception) {
            WelderexLogApi.exception(serviceTag(), e)
        }
    }

    /**
     * Tells the application that the connection is gone, cancels pending retries and clears the
     * static client, so later publish calls do nothing.
     */
    override fun onDestroy() {
        try {
            AppBaseApplication.application.onAppMqttEvent(connectFailedCode)
            resetRetryCount2()
            client?.apply {
                disconnect()
                unregisterResources()
            }
            client = null
        } catch (e: MqttException) {
            WelderexLogApi.exception(serviceTag(), e)
        }
        super.onDestroy()
    }

    /**
     * START_REDELIVER_INTENT makes the system restart the service with this same Intent after
     * killing it, so the connection is rebuilt from the same extras.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val serverUri = intent?.getStringExtra(extraServerUri)
        val clientId = intent?.getStringExtra(extraClientId)
        subscribeTopic = intent?.getStringExtra(extraSubscribeTopic)
        startConnecting2(intent?.getStringExtra(extraAccount), intent?.getStringExtra(extraToken), serverUri, clientId, subscribeTopic)
        return START_REDELIVER_INTENT
    }

    /**
     * A failed connect reports code 300 with the error text and then spends one retry.
     */
    override fun onFailure(asyncActionToken: IMqttToken?, cause: Throwable?) {
        try {
            WelderexLogApi.nLog("【mqtt连接失败】->onFailure() cause=${cause?.message}")
            AppBaseApplication.application.onAppMqttEvent(connectFailedCode, cause?.message)
            scheduleRetry()
        } catch (e: Exception) {
            WelderexLogApi.exception(serviceTag(), e)
        }
    }

    /**
     * Reports code 301, restores the retry budget and subscribes to the stored topic.
     */
    override fun onSuccess(asyncActionToken: IMqttToken?) {
        try {
            AppBaseApplication.application.onAppMqttEvent(connectSuccessCode)
            WelderexLogApi.nLog("【mqtt连接成功】->onSuccess()")
            resetRetryCount2()
            subscribe()
        } catch (e: Exception) {
            WelderexLogApi.exception(serviceTag(), e)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The Intent extra keys and the shared client state used by both the service instance and
     * these static helpers.
     */
    companion object ServiceController {
        private val extraServerUri = "extra_mqtt_server_uri"
        private val extraClientId = "extra_mqtt_client_id"
        private val extraSubscribeTopic = "extra_mqtt_subscribe_topic"
        private val extraAccount = "extra_mqtt_connected_account"
        private val extraToken = "extra_mqtt_connected_tkoken"
        const val connectFailedCode = 300
        const val connectSuccessCode = 301
        private val tagProvider = lazy { AppMqttService::class.java.simpleName }
        @SuppressLint("StaticFieldLeak")
        private var client: MqttAndroidClient? = null
        /**
         * QoS 2 is used for both the subscription and every publish.
         */
        private const val qos = 2
        private var subscribeTopic: String? = null

        private fun serviceTag() = tagProvider.value

        /**
         * 开始连接mqtt服务端
         */
        fun startService2(
                account: String?,
                token: String?,
                serverUri: String?,
                clientId: String?,
                topic: String?
        ) {
            // An empty token still starts the service, but startConnecting2 then refuses to
            // connect.
            WelderexLogApi.nLog("${serviceTag()}->startService()" +
                    " account=$account serverUri=$serverUri clientId=$clientId topic=$topic")
            if (account.isNullOrEmpty() or serverUri.isNullOrEmpty()
                    or clientId.isNullOrEmpty() or topic.isNullOrEmpty()) {
                return
            }
            WelderexLogApi.dLog("【mqtt服务启动】")
            with(AppBaseApplication.application) {
                startService(
                        Intent(this, AppMqttService::class.java)
                                .putExtra(extraServerUri, serverUri)
                                .putExtra(extraAccount, account)
                                .putExtra(extraToken, token)
                                .putExtra(extraClientId, clientId)
                                .putExtra(extraSubscribeTopic, topic)
                )
            }
        }

        /**
         * Publishes to the same topic the service subscribes to, without retain, and does nothing
         * while no client exists.
         */
        fun sendMessage2(message: String?) {
            try {
                WelderexLogApi.nLog("${serviceTag()}->sendMessage() message=$message")
                if (!message.isNullOrEmpty()) {
                    client?.publish(subscribeTopic, message.toByteArray(), qos, false)
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(serviceTag(), e)
            }
        }

        fun publishResponse(message: String?, topic: String?) {
            try {
                WelderexLogApi.nLog("${serviceTag()}->onResponse() message=$message topic=$topic")
                // Both the message and the topic must be non-empty, so the non-null assertion
                // below cannot throw.
                if (!message.isNullOrEmpty() and !topic.isNullOrEmpty()) {
                    client?.publish(topic, message?.toByteArray()!!, qos, false)
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(serviceTag(), e)
            }
        }

        /**
         * 下线mqtt and stop service
         */
        fun stopService() {
            // Stopping the service runs onDestroy, which disconnects the client and reports code
            // 300.
            WelderexLogApi.dLog("【mqtt服务停止】")
            with(AppBaseApplication.application) {
                stopService(
                        Intent(
                                this,
                                AppMqttService::class.java
                        )
                )
            }
        }
    }
}
