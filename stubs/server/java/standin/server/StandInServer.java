/*
 * Stand-in for the app's server (the /cc_api/ service that the app reaches on port 3000 under the
 * hosts air-api.example, stations.example, cc-api.example and estaciones.example), because that
 * server can't be had here. It listens on 127.0.0.1, routes on the path alone (with or without the
 * trailing slash) and computes every reply from datos.json and the request.
 *
 * Readings: each station has a base level per measured variable; the value of the hour that starts
 * at h is base * (1 + amplitud * cos(2π (h - hora_pico) / 24) + 0.05 * sin(1.7 * day number)).
 * There are readings for every complete hour from the first day of the month before the day the
 * server started up to now (less the station's horas_sin_reportar, for stations that stopped
 * reporting). ICA_PM2.5 is the index of the mean PM2.5 of the last 24 hours, Índice Ruido the mean
 * noise level of the last 24 hours. -9999 means no data.
 *
 * Run on its own: java -cp <classes of this file, its datos.json and org.json> standin.server.StandInServer
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    /** A comment received on comentarios/comentar/; tamanoImagen is 0 when no image was sent. */
    public static class Comentario {
        public final String nombre, email, texto;
        public final int tamanoImagen;

        Comentario(String nombre, String email, String texto, int tamanoImagen) {
            this.nombre = nombre;
            this.email = email;
            this.texto = texto;
            this.tamanoImagen = tamanoImagen;
        }
    }

    /** Every comment received, in order of arrival (tests read it). */
    public final List<Comentario> comentarios = new CopyOnWriteArrayList<>();

    /**
     * Compared with == in media and ica; valor returns it for any hour outside a station's data
     * window.
     */
    private static final double SIN_DATO = -9999;
    /**
     * Page size of buscar: page 2 holds matches 3 to 5, counted from zero.
     */
    private static final int RESULTADOS_POR_PAGINA = 3;
    private static final DateTimeFormatter FORMATO_FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * All six names must be keys of the "variables" object in datos.json, which supplies their
     * descripcion and unidad. Each station's "niveles" needs only PM2.5, Temperatura, HR and the
     * noise level, because the two indices are derived and never read through valor.
     */
    private static final String PM25 = "PM2.5", ICA = "ICA_PM2.5", TEMPERATURA = "Temperatura", HR = "HR",
            NIVEL = "Nivel de presión sonora horaria", INDICE_RUIDO = "Índice Ruido";
    /**
     * The order here is the order of the entries in each station's "datos" array.
     */
    private static final String[] VARIABLES_AIRE = {PM25, ICA, TEMPERATURA, HR};
    private static final String[] VARIABLES_RUIDO = {NIVEL, INDICE_RUIDO};
    // Day hours for noise: those starting from 7:00 up to 21:00; the rest of the day is night.
    private static final IntPredicate TODO_EL_DIA = h -> true, DIURNO = h -> h >= 7 && h < 21,
            NOCTURNO = h -> h < 7 || h >= 21;

    /**
     * Loaded once in the constructor and never changed afterwards, which is what lets all pool
     * threads read it.
     */
    private final JSONObject datos;
    /**
     * optJSONArray leaves either of these null when datos.json lacks the key.
     */
    private final JSONArray estacionesAire, estacionesRuido;
    /**
     * Fixed when the server is built: a server started on the 15th of a month gets midnight of the
     * 1st of the month before. The end of the window is not fixed like this; finDatos recomputes
     * it from the clock on every call.
     */
    private final LocalDateTime inicioDatos;
    private HttpServer servidor;
    private ExecutorService hilos;

    /**
     * Status code plus a JSONObject or JSONArray; atender sends the body's toString.
     */
    private record Respuesta(int codigo, Object cuerpo) {}

    /**
     * Private, so start is the only way to get an instance. datos.json is read from the classpath
     * next to this class.
     */
    private StandInServer() throws IOException {
        try (InputStream entrada = StandInServer.class.getResourceAsStream("datos.json")) {
            datos = new JSONObject(new String(entrada.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("datos.json no es JSON válido", e);
        }
        estacionesAire = datos.optJSONArray("estaciones_aire");
        estacionesRuido = datos.optJSONArray("estaciones_ruido");
        inicioDatos = LocalDate.now().minusMonths(1).withDayOfMonth(1).atStartOfDay();
    }

    /**
     * Backlog 0 takes the system default. The single "/" context receives every path, so rutear
     * answers unknown routes with 404 itself. Callers must keep the instance to call stop.
     */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.hilos = Executors.newFixedThreadPool(4);
        s.servidor.setExecutor(s.hilos);
        s.servidor.createContext("/", s::atender);
        s.servidor.start();
        return s;
    }

    /**
     * stop(0) does not wait for exchanges in progress, and shutdownNow interrupts the pool
     * threads. Only valid after start has set both fields.
     */
    public void stop() {
        servidor.stop(0);
        hilos.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start(3000);
        System.out.println("Servidor sustituto escuchando en http://127.0.0.1:3000/cc_api/");
        // Blocks the main thread for good, so the process runs until it is killed.
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    private void atender(HttpExchange intercambio) throws IOException {
        // Every outcome becomes a JSON body. A RuntimeException from parsing the request gives
        // 400: a non-numeric year or page (NumberFormatException), an impossible month or date
        // (DateTimeException), or a bad % escape. A JSONException, which here is not a
        // RuntimeException, comes from a missing or mistyped field in datos.json and gives 500.
        Respuesta respuesta;
        try {
            respuesta = rutear(intercambio);
        } catch (RuntimeException e) {
            respuesta = error(400, "Solicitud inválida: " + e);
        } catch (JSONException e) {
            respuesta = error(500, "Error en datos.json: " + e.getMessage());
        }
        // Fixed-length reply. The length counts UTF-8 bytes rather than characters, because
        // accented text such as "Índice" takes more bytes than characters. The headers must be
        // sent before the body stream is written.
        byte[] cuerpo = respuesta.cuerpo().toString().getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        intercambio.sendResponseHeaders(respuesta.codigo(), cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private Respuesta rutear(HttpExchange intercambio) throws IOException, JSONException {
        // The raw path keeps percent escapes, so station codes taken from it are compared still
        // encoded.
        String ruta = intercambio.getRequestURI().getRawPath();
        if (!ruta.startsWith("/cc_api/")) return error(404, "Ruta desconocida");
        // Worked example: "/cc_api/estaciones/estacion/ABC/" becomes "estaciones/estacion/ABC" and
        // splits into three segments, so n is 3. "/cc_api/" leaves "", which splits into one empty
        // segment, so r is "" and the request falls through to 404.
        String[] p = ruta.substring("/cc_api/".length()).replaceAll("/+$", "").split("/");
        // The first two segments pick the case, and n checks the exact segment count, so extra or
        // missing segments break out to the 404 below.
        String r = p.length >= 2 ? p[0] + "/" + p[1] : p[0];
        int n = p.length;
        switch (r) {
            case "notifications/download_active_notifications":
                if (n == 2) return ok(notificaciones());
                break;
            case "comentarios/comentar":
                if (n == 2) return comentar(intercambio);
                break;
            case "usuarios/login":
                // The login and password-recovery bodies are form-encoded, and their values are
                // decoded once.
                if (n == 2) return login(parametros(cuerpoTexto(intercambio), true));
                break;
            case "usuarios/recuperar_password":
                if (n == 2) return recuperarPassword(parametros(cuerpoTexto(intercambio), true));
                break;
            case "estaciones/listar":
                if (n == 2) return ok(listar(estacionesAire, false));
                break;
            case "estaciones/ruido":
                // Noise routes use a third segment: "listar" for the list, or "estacion" followed
                // by a code.
                if (n == 3 && p[2].equals("listar")) return ok(listar(estacionesRuido, true));
                if (n == 4 && p[2].equals("estacion")) return detalle(estacionesRuido, p[3], true);
                break;
            case "estaciones/estacion":
                if (n == 3) return detalle(estacionesAire, p[2], false);
                break;
            case "estaciones/buscar":
                if (n == 2) return buscar(intercambio);
                break;
            case "estaciones/calendario_pm2_5":
            case "estaciones/calendario_ruido":
            case "estaciones/calendario_ruido_diurno":
            case "estaciones/calendario_ruido_nocturno":
            case "estaciones/grafica_ruido_diurno_mes":
            case "estaciones/grafica_ruido_nocturno_mes":
                // The route name itself is passed on, because mes derives the station list, the
                // variable, the hour filter and the reply key from it. The segments that follow
                // are code, year and month.
                if (n == 5) return mes(p[1], p[2], Integer.parseInt(p[3]), Integer.parseInt(p[4]));
                break;
            case "estaciones/grafica_pm2_5":
            case "estaciones/grafica_temperature":
            case "estaciones/grafica_relative_humidity":
            case "estaciones/grafica_ruido_dia":
                // Same segment layout as the month routes, plus the day of the month.
                if (n == 6) return dia(p[1], p[2], Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5]));
                break;
        }
        return error(404, "Ruta desconocida");
    }

    // ---------------------------------------------------------------- readings

    /** End (exclusive) of a station's readings: the current hour, less its hours without reporting. */
    private LocalDateTime finDatos(JSONObject estacion) {
        // Example: at 14:35 with horas_sin_reportar 2 this gives 12:00, so the last reading is the
        // hour starting at 11:00.
        return LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).minusHours(estacion.optInt("horas_sin_reportar", 0));
    }

    /** The reading of the hour starting at hora, or -9999 when there is none. */
    private double valor(JSONObject estacion, String variable, LocalDateTime hora) throws JSONException {
        // The window is half-open: from inicioDatos inclusive up to finDatos exclusive.
        if (hora.isBefore(inicioDatos) || !hora.isBefore(finDatos(estacion))) return SIN_DATO;
        JSONObject v = datos.getJSONObject("variables").getJSONObject(variable);
        double base = estacion.getJSONObject("niveles").getDouble(variable);
        // Worked example: amplitud 0.2 and hora_pico 14 give cos(0) = 1 at 14:00, so the factor is
        // 1.2 plus the day term. At 2:00 the angle is −π, so the factor is 0.8 plus the day term.
        // The day term lies within ±0.05 and is the same for every hour of a date. With base 20
        // and a day term of 0, 14:00 reads 24.0.
        double factor = 1 + v.getDouble("amplitud") * Math.cos(2 * Math.PI * (hora.getHour() - v.getInt("hora_pico")) / 24)
                + 0.05 * Math.sin(1.7 * hora.toLocalDate().toEpochDay());
        return redondear(base * factor);
    }

    /** Mean of the readings of the day whose starting hour passes the filter; -9999 when there is none. */
    private double mediaDia(JSONObject estacion, String variable, LocalDate dia, IntPredicate horas) throws JSONException {
        List<LocalDateTime> lista = new ArrayList<>();
        // DIURNO keeps the 14 hours 7:00 to 20:00. NOCTURNO keeps the 10 hours 0:00 to 6:00 and
        // 21:00 to 23:00.
        for (int h = 0; h < 24; h++) if (horas.test(h)) lista.add(dia.atTime(h, 0));
        return media(estacion, variable, lista);
    }

    private double mediaUltimas24Horas(JSONObject estacion, String variable) throws JSONException {
        LocalDateTime fin = finDatos(estacion);
        List<LocalDateTime> lista = new ArrayList<>();
        // Oldest first, from fin minus 24 hours to fin minus 1 hour. These are the last 24 hours
        // the station reported, not the last 24 hours of the clock.
        for (int h = 24; h >= 1; h--) lista.add(fin.minusHours(h));
        return media(estacion, variable, lista);
    }

    private double media(JSONObject estacion, String variable, List<LocalDateTime> horas) throws JSONException {
        double suma = 0;
        int cuenta = 0;
        for (LocalDateTime hora : horas) {
            double v = valor(estacion, variable, hora);
            if (v != SIN_DATO) { suma += v; cuenta++; }
        }
        // Hours without data are skipped, not counted as zero. Each value was already rounded, and
        // the mean is rounded again.
        return cuenta == 0 ? SIN_DATO : redondear(suma / cuenta);
    }

    /** ICA of a PM2.5 concentration (µg/m³), by linear interpolation between the band limits. */
    private static double ica(double pm25) {
        // Passes a missing mean through, so a day with no data stays -9999 instead of becoming an
        // index.
        if (pm25 == SIN_DATO) return SIN_DATO;
        double[] concentracion = {0, 12, 37, 55, 150, 250, 500};
        double[] indice = {0, 50, 100, 150, 200, 300, 500};
        // Example: 20 falls between 12 and 37, giving 50 + 8 × 50 / 25 = 66.0. A value exactly on
        // a limit takes the lower band, so 12 gives 50. Anything above 500 gives 500.
        for (int i = 1; i < concentracion.length; i++) {
            if (pm25 <= concentracion[i]) {
                return redondear(indice[i - 1] + (pm25 - concentracion[i - 1]) * (indice[i] - indice[i - 1]) / (concentracion[i] - concentracion[i - 1]));
            }
        }
        return 500;
    }

    private static double redondear(double v) {
        // One decimal place: 23.456 becomes 234.56, which rounds to 235, giving 23.5. Math.round
        // breaks ties upward.
        return Math.round(v * 10) / 10.0;
    }

    // ---------------------------------------------------------------- stations

    private static JSONObject buscarEstacion(JSONArray estaciones, String codigo) throws JSONException {
        // Exact, case-sensitive match on codigo. The first match in file order wins, and null
        // means no station has the code.
        for (int i = 0; i < estaciones.length(); i++) {
            if (estaciones.getJSONObject(i).getString("codigo").equals(codigo)) return estaciones.getJSONObject(i);
        }
        return null;
    }

    /** The station JSON shared by the lists, the details and the search, with the latest values. */
    private JSONObject estacionJSON(JSONObject estacion, boolean ruido) throws JSONException {
        // A station missing any of these six fields throws JSONException, which becomes a 500.
        JSONObject o = new JSONObject();
        for (String clave : new String[]{"codigo", "nombre", "estado", "online", "longitud", "latitud"}) {
            o.put(clave, estacion.get(clave));
        }
        // Every entry carries fin as its "fecha", even the 24-hour indices. The plain variables
        // read the hour before fin, which is the last complete reading.
        LocalDateTime fin = finDatos(estacion);
        JSONArray lista = new JSONArray();
        for (String variable : ruido ? VARIABLES_RUIDO : VARIABLES_AIRE) {
            double v;
            // ICA comes from the 24-hour mean of PM2.5. Índice Ruido is the 24-hour mean of the
            // hourly noise level, while that level itself is sent as its latest reading.
            if (variable.equals(ICA)) v = ica(mediaUltimas24Horas(estacion, PM25));
            else if (variable.equals(INDICE_RUIDO)) v = mediaUltimas24Horas(estacion, NIVEL);
            else v = valor(estacion, variable, fin.minusHours(1));
            JSONObject descripcion = datos.getJSONObject("variables").getJSONObject(variable);
            lista.put(new JSONObject()
                    .put("variable", variable)
                    .put("descripcion", descripcion.getString("descripcion"))
                    .put("unidad", descripcion.getString("unidad"))
                    .put("fecha", fin.format(FORMATO_FECHA))
                    .put("valor", v));
        }
        o.put("datos", lista);
        return o;
    }

    private JSONArray listar(JSONArray estaciones, boolean ruido) throws JSONException {
        JSONArray lista = new JSONArray();
        // One entry per station, in datos.json order.
        for (int i = 0; i < estaciones.length(); i++) lista.put(estacionJSON(estaciones.getJSONObject(i), ruido));
        return lista;
    }

    private Respuesta detalle(JSONArray estaciones, String codigo, boolean ruido) throws JSONException {
        JSONObject estacion = buscarEstacion(estaciones, codigo);
        return estacion == null ? error(404, "Estación desconocida: " + codigo) : ok(estacionJSON(estacion, ruido));
    }

    /** Air stations whose code or name holds the text, any case. */
    private Respuesta buscar(HttpExchange intercambio) throws JSONException {
        // The query value is left encoded so it can be echoed unchanged in the page links, and it
        // is decoded separately for matching. Parameter names are always decoded.
        Map<String, String> parametros = parametros(intercambio.getRequestURI().getRawQuery(), false);
        // A missing or empty query matches every air station, because contains("") is true.
        String consultaCruda = parametros.getOrDefault("query", "");
        String consulta = decodificar(consultaCruda).toLowerCase();
        // A page that is not a number throws NumberFormatException, which atender answers with
        // 400.
        int pagina = Integer.parseInt(parametros.getOrDefault("page", "1"));
        if (pagina < 1) return error(400, "Página inválida");
        List<JSONObject> encontradas = new ArrayList<>();
        for (int i = 0; i < estacionesAire.length(); i++) {
            JSONObject e = estacionesAire.getJSONObject(i);
            if (e.getString("codigo").toLowerCase().contains(consulta) || e.getString("nombre").toLowerCase().contains(consulta)) {
                encontradas.add(e);
            }
        }
        JSONArray resultados = new JSONArray();
        // Example: with 7 matches, page 3 starts at 6 and returns one station. Page 4 starts at 9
        // and returns an empty list, but still reports count 7 and a link back to page 3.
        int desde = (pagina - 1) * RESULTADOS_POR_PAGINA;
        for (int i = desde; i < Math.min(desde + RESULTADOS_POR_PAGINA, encontradas.size()); i++) {
            resultados.put(estacionJSON(encontradas.get(i), false));
        }
        // Links to the other pages keep the query as it came, on the host the client used.
        String enlace = "http://" + intercambio.getRequestHeaders().getFirst("Host") + "/cc_api/estaciones/buscar/?query=" + consultaCruda + "&page=";
        // "next" appears only when matches remain past this page: with 7 matches, page 2 ends
        // before index 6, so it links to page 3.
        return ok(new JSONObject()
                .put("count", encontradas.size())
                .put("next", desde + RESULTADOS_POR_PAGINA < encontradas.size() ? enlace + (pagina + 1) : JSONObject.NULL)
                .put("previous", pagina > 1 ? enlace + (pagina - 1) : JSONObject.NULL)
                .put("results", resultados));
    }

    // ---------------------------------------------------------------- calendars and graphs

    /** One value per day of the month: calendars {"days":[...]}, noise month bars {"data_ruido":[...]}. */
    private Respuesta mes(String ruta, String codigo, int anio, int mes) throws JSONException {
        // Only calendario_pm2_5 reads air stations; every other month route, the graphs included,
        // uses the noise stations.
        boolean aire = ruta.equals("calendario_pm2_5");
        JSONObject estacion = buscarEstacion(aire ? estacionesAire : estacionesRuido, codigo);
        if (estacion == null) return error(404, "Estación desconocida: " + codigo);
        // A month outside 1 to 12 throws DateTimeException, which gives 400.
        YearMonth ym = YearMonth.of(anio, mes);
        // Routes whose name holds neither "diurno" nor "nocturno" average all 24 hours.
        IntPredicate horas = ruta.contains("diurno") ? DIURNO : ruta.contains("nocturno") ? NOCTURNO : TODO_EL_DIA;
        JSONArray valores = new JSONArray();
        // Days outside the data window, such as future days or days before inicioDatos, come out
        // as -9999.
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            LocalDate dia = ym.atDay(d);
            // The PM2.5 calendar is coloured by ICA bands, so it carries the ICA of the daily mean.
            valores.put(aire ? ica(mediaDia(estacion, PM25, dia, horas)) : mediaDia(estacion, NIVEL, dia, horas));
        }
        // The reply key depends only on the route prefix: "grafica" routes use data_ruido,
        // calendars use days.
        return ok(new JSONObject().put(ruta.startsWith("grafica") ? "data_ruido" : "days", valores));
    }

    /** 24 hourly values of a day; element i is the hour starting at i:00 (the app labels it (i+1):00). */
    private Respuesta dia(String ruta, String codigo, int anio, int mes, int numeroDia) throws JSONException {
        boolean ruido = ruta.equals("grafica_ruido_dia");
        JSONObject estacion = buscarEstacion(ruido ? estacionesRuido : estacionesAire, codigo);
        if (estacion == null) return error(404, "Estación desconocida: " + codigo);
        // Any air route that is neither PM2.5 nor temperature reads HR, which is how
        // grafica_relative_humidity is served.
        String variable = ruido ? NIVEL : ruta.equals("grafica_pm2_5") ? PM25 : ruta.equals("grafica_temperature") ? TEMPERATURA : HR;
        // An impossible date throws DateTimeException, which gives 400.
        LocalDate dia = LocalDate.of(anio, mes, numeroDia);
        JSONArray valores = new JSONArray();
        // Hours from finDatos onward give -9999, so today's chart ends with -9999 for the hours
        // not yet complete.
        for (int h = 0; h < 24; h++) valores.put(valor(estacion, variable, dia.atTime(h, 0)));
        return ok(new JSONObject().put("data", valores));
    }

    // ---------------------------------------------------------------- notifications, users, comments

    private JSONArray notificaciones() throws JSONException {
        // Only the texto of notifications whose activa is true is sent, in file order. A
        // notification missing activa throws JSONException, which gives 500.
        JSONArray todas = datos.getJSONArray("notificaciones"), activas = new JSONArray();
        for (int i = 0; i < todas.length(); i++) {
            if (todas.getJSONObject(i).getBoolean("activa")) activas.put(todas.getJSONObject(i).getString("texto"));
        }
        return activas;
    }

    /** Fields usuario, password, tipo ("codigo" or "cedula"); always 200, success false for a wrong one. */
    private Respuesta login(Map<String, String> campos) throws JSONException {
        String usuario = campos.get("usuario"), tipo = campos.get("tipo");
        JSONArray usuarios = datos.getJSONArray("usuarios");
        for (int i = 0; i < usuarios.length(); i++) {
            JSONObject u = usuarios.getJSONObject(i);
            // tipo names the user field to compare, so any other tipo never matches. The && keeps
            // getString from being called with an invalid key.
            boolean esEste = ("codigo".equals(tipo) || "cedula".equals(tipo)) && u.getString(tipo).equals(usuario);
            if (esEste && u.getString("password").equals(campos.get("password"))) {
                String codigo = u.getString("codigo");
                // The reply says "aire" when the user's codigo is an air station; any other codigo
                // is reported as "ruido", whether or not a noise station has it.
                return ok(new JSONObject().put("success", true).put("codigo", codigo)
                        .put("tipo_estacion", buscarEstacion(estacionesAire, codigo) != null ? "aire" : "ruido"));
            }
        }
        return ok(new JSONObject().put("success", false));
    }

    private Respuesta recuperarPassword(Map<String, String> campos) throws JSONException {
        // An empty email never matches; the comparison ignores case.
        String email = campos.getOrDefault("email", "");
        JSONArray usuarios = datos.getJSONArray("usuarios");
        for (int i = 0; i < usuarios.length(); i++) {
            if (!email.isEmpty() && usuarios.getJSONObject(i).getString("email").equalsIgnoreCase(email)) {
                return ok(new JSONObject().put("success", true));
            }
        }
        // Unknown emails get 404 with success false, unlike login, which answers a failure with
        // 200.
        return new Respuesta(404, new JSONObject().put("success", false).put("error", "No hay un usuario con ese correo"));
    }

    /** multipart/form-data with parts name, email, text and an optional image. */
    private Respuesta comentar(HttpExchange intercambio) throws IOException, JSONException {
        String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
        if (tipo == null || !tipo.contains("boundary=")) return error(400, "Se esperaba multipart/form-data");
        // The boundary is taken from Content-Type with quotes removed and anything after ";"
        // dropped, so boundary="abc"; charset=x gives abc.
        String limite = tipo.substring(tipo.indexOf("boundary=") + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        Map<String, byte[]> partes = partesMultipart(intercambio.getRequestBody().readAllBytes(), limite);
        // name, email and text are required and a missing one gives 400; image is optional.
        for (String campo : new String[]{"name", "email", "text"}) {
            if (!partes.containsKey(campo)) return error(400, "Falta el campo " + campo);
        }
        byte[] imagen = partes.get("image");
        comentarios.add(new Comentario(texto(partes.get("name")), texto(partes.get("email")), texto(partes.get("text")),
                imagen == null ? 0 : imagen.length));
        // Replies 201. The id is the list size after adding, so ids count from 1 in arrival order.
        return new Respuesta(201, new JSONObject().put("success", true).put("id", comentarios.size()));
    }

    private static Map<String, byte[]> partesMultipart(byte[] cuerpo, String limite) {
        // A CRLF put before the body lets the first delimiter be found like the others.
        byte[] b = new byte[cuerpo.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(cuerpo, 0, b, 2, cuerpo.length);
        // The delimiter starts with CRLF, so the line break before each delimiter is left out of
        // the part it ends. ISO-8859-1 maps each character to one byte.
        byte[] delimitador = ("\r\n--" + limite).getBytes(StandardCharsets.ISO_8859_1);
        byte[] finCabeceras = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // Requiring ";" or a space before name keeps filename="..." from being read as the field
        // name.
        Pattern nombre = Pattern.compile("[; ]name=\"([^\"]*)\"");
        Map<String, byte[]> partes = new HashMap<>();
        // Each pass takes one part: its headers run up to the first blank line after the
        // delimiter, and its content runs from there to the next delimiter.
        int i = indice(b, delimitador, 0);
        while (i >= 0) {
            int inicio = i + delimitador.length;
            // "--" right after a delimiter marks the closing delimiter.
            if (inicio + 1 < b.length && b[inicio] == '-' && b[inicio + 1] == '-') break;
            int siguiente = indice(b, delimitador, inicio);
            int cabeceras = indice(b, finCabeceras, inicio);
            // Stops at a part with no following delimiter, or whose headers do not end before the
            // next delimiter.
            if (siguiente < 0 || cabeceras < 0 || cabeceras > siguiente) break;
            Matcher m = nombre.matcher(new String(b, inicio, cabeceras - inicio, StandardCharsets.ISO_8859_1));
            // The +4 skips the blank-line CRLFs. Parts without a name are dropped, and a repeated
            // name keeps its last content.
            if (m.find()) partes.put(m.group(1), Arrays.copyOfRange(b, cabeceras + 4, siguiente));
            i = siguiente;
        }
        return partes;
    }

    /**
     * Plain scan: returns the first index at or after desde where the pattern starts, or -1,
     * including when the pattern is longer than what remains.
     */
    private static int indice(byte[] b, byte[] buscado, int desde) {
        for (int i = desde; i <= b.length - buscado.length; i++) {
            int j = 0;
            while (j < buscado.length && b[i + j] == buscado[j]) j++;
            if (j == buscado.length) return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    private static String cuerpoTexto(HttpExchange intercambio) throws IOException {
        return new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** name=value pairs of a query or a form body, decoded once or left as they came. */
    private static Map<String, String> parametros(String texto, boolean decodificados) {
        // A pair without "=" maps its name to "", and a repeated name keeps its last value.
        // URLDecoder turns "+" into a space and throws IllegalArgumentException on a bad % escape,
        // which atender answers with 400.
        Map<String, String> mapa = new HashMap<>();
        if (texto == null || texto.isEmpty()) return mapa;
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            String nombre = igual < 0 ? par : par.substring(0, igual), valor = igual < 0 ? "" : par.substring(igual + 1);
            mapa.put(decodificar(nombre), decodificados ? decodificar(valor) : valor);
        }
        return mapa;
    }

    private static String decodificar(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String texto(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    private static Respuesta ok(Object cuerpo) {
        return new Respuesta(200, cuerpo);
    }

    /**
     * Body {"error": mensaje}. The checked JSONException is rethrown unchecked so callers need not
     * declare it.
     */
    private static Respuesta error(int codigo, String mensaje) {
        try {
            return new Respuesta(codigo, new JSONObject().put("error", mensaje));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
