/*
 * Declares Retrofit calls for the flight search and for PDF creation, with fixed headers that
 * carry the keys below. Both search methods post a RoundTripRequest to the same path and differ
 * only in which key goes in the apikey header.
 */
package helpers;

import models.CreateItineraryRequest;

import pojo.pdfapi.PDFApiResponse;
import pojo.pdfapi.PDFRequestApi;
import pojo.searchobjects.OneWayFlightResponse;
import pojo.searchobjects.RoundTripRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FlightSearchApi {

    String BASE_URL = "https://apitest.tripjack.com";
    String LIVE_BASE_URL="https://tripjack.com/";
    String PDF_BASE_URL="https://rest.apitemplate.io";
    String apiKey = "YOUR_TRIPJACK_TEST_API_KEY";
    String liveApiKey ="YOUR_TRIPJACK_LIVE_API_KEY";
    String pdfApiKey="YOUR_APITEMPLATE_API_KEY";

    @Headers({"Accept: application/json", "apikey: "+ apiKey})
    @POST("/fms/v1/air-search-all")
    Call<OneWayFlightResponse> searchOneWayResponse(@Body RoundTripRequest json);

    @Headers({"Accept: application/json", "apikey: "+ liveApiKey})
    @POST("/fms/v1/air-search-all")
    Call<OneWayFlightResponse> getLiveApiResponse(@Body RoundTripRequest json);

    /**
     * Two overloads share the create-pdf path and are told apart by body type; template_id is sent
     * as a query parameter.
     */
    @Headers({"Accept: application/json", "X-API-KEY: "+ pdfApiKey})
    @POST("/v2/create-pdf")
    Call<PDFApiResponse> requestPdf(@Query(value="template_id") String id,@Body PDFRequestApi json);

    @Headers({"Accept: application/json", "X-API-KEY: "+ pdfApiKey})
    @POST("/v2/create-pdf")
    Call<PDFApiResponse> requestPdf(@Query(value="template_id") String id,@Body CreateItineraryRequest json);


}
