// Stand-in for the app's server, its auto promo codes only: GET /promocodes/auto?restaurantIds=..&productIds=..
// answers the codes of its data file that name one of the restaurants or products asked for.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class PromoCodesServer(private val dataFile: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/promocodes/auto") { exchange ->
            val asked = exchange.requestURI.query.orEmpty().split('&').map { it.split('=') }.filter { it.size == 2 }
            val (status, body) = try {
                val codes = JsonParser.parseString(dataFile.readText()).asJsonArray.filter { code ->
                    asked.any { (key, id) -> code.asJsonObject[key]?.asJsonArray?.any { it.asString == id } == true }
                }
                200 to JsonArray().apply { codes.forEach(::add) }.toString()
            } catch (e: Exception) {
                500 to e.toString()
            }
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}

fun main(args: Array<String>) {
    val server = PromoCodesServer(File(args.getOrElse(0) { "stubs/promocodes.json" }), args.getOrNull(1)?.toInt() ?: 8080)
    println("Promo codes on " + server.start().url)
}
