-- STAND-IN: the chat server for running the app here is Debian's prosody, with this configuration.
-- Domain im.example; accounts g_<id> / t_<id> are registered by the stand-in server (stubs/server)
-- with the imPassword that login hands out. Certificate: stubs/tls. The stand-in server starts it
-- with @STUBS@ and @DATA@ replaced by absolute paths.
local here = "@STUBS@"
local work = "@DATA@"

run_as_root = true
pidfile = work .. "/prosody.pid"
data_path = work
log = { info = work .. "/prosody.log" }
modules_enabled = { "disco"; "roster"; "saslauth"; "tls"; "ping" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = true
allow_registration = false
c2s_interfaces = { "127.0.0.1" }
ssl = {
	certificate = here .. "/tls/server.crt";
	key = here .. "/tls/server.key";
}

VirtualHost "im.example"
